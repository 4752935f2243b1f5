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
				+ escapeJs(info.getNickName()) + "','"
				+ escapeJs(info.getIcon_30()) + "','" 
				+ escapeJs(info.getIcon_50()) + "','" 
				+ escapeJs(info.getIcon_100()) + "')";

		owner.owner.webview.loadUrl(js);
		
	}

	// 转义单引号字符串中的反斜杠、单引号、换行符和百分号
	private static String escapeJs(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r")
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
				.replace("%", "\\x25");
	}

}
