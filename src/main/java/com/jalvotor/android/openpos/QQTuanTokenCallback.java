/*
 * Callback for the Tencent open-id request. On success it stores the open id on the application's
 * device and requests user info with the owner's access token and app id, passing itself so the
 * next callback can reach the owner. Failures are ignored.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.reconstruct.PosApplication;
import com.tencent.tauth.TencentOpenAPI;
import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.http.Callback;

class QQTuanTokenCallback implements Callback{
	final QQTuanMain owner;
	QQTuanTokenCallback(QQTuanMain qq){
			this.owner=qq;
		}
		@Override
		public void onFail(int arg0, String arg1) {				
		}

		@Override
		public void onSuccess(Object msg) {
			//保存openId
			String openId=((OpenId)msg).getOpenId();
			PosApplication.getInstance().getDevice().tecentOpenId=openId;
			//查询用户信息
			TencentOpenAPI.userInfo(owner.device.tencentAccessToken, owner.mAppid, openId, new QQTuanUserInfoCallback(this));
		}
}
