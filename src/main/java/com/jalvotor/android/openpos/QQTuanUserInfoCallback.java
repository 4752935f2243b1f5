/*
 * Callback for the Tencent user-info request, chained from QQTuanTokenCallback. On success it
 * calls the page's onShareLoginOk JavaScript function in the owner's web view; failures are
 * ignored.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.reconstruct.PosApplication;
import com.tencent.tauth.bean.UserInfo;
import com.tencent.tauth.http.Callback;

class QQTuanUserInfoCallback implements Callback{
	final QQTuanTokenCallback owner;
	QQTuanUserInfoCallback(QQTuanTokenCallback q){
		this.owner=q;
	}
	@Override
	public void onFail(int arg0, String arg1) {
		
	}

	@Override
	public void onSuccess(Object msg) {
		UserInfo info=(UserInfo)msg;
		//javascript的消息返回
		String js = "javascript:onShareLoginOk('" + owner.owner.device.tencentAccessToken + "','"
				+ PosApplication.getInstance().getDevice().tecentOpenId + "','"
				+ UserInfoCallback.escapeJs(info.getNickName()) + "','"
				+ UserInfoCallback.escapeJs(info.getIcon_30()) + "','" 
				+ UserInfoCallback.escapeJs(info.getIcon_50()) + "','" 
				+ UserInfoCallback.escapeJs(info.getIcon_100()) + "')";

		// The arguments are, in order: access token, stored open id, nickname, then the 30, 50 and
		// 100 icon URLs. The four user-info values pass through escapeJs before being placed
		// inside the single-quoted arguments.
		owner.owner.webview.loadUrl(js);
		
	}

}
