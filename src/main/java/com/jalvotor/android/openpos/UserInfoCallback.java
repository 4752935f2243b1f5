/*
 * Finishes the tauth login chain: with the profile from the user-info request, it calls the page's
 * onShareLoginOk script in the receiver's WebView. It passes the access token, the OpenId, the
 * nickname and three icon URLs, each escaped for a single-quoted JavaScript string.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.reconstruct.PosApplication;
import com.tencent.tauth.bean.UserInfo;
import com.tencent.tauth.http.Callback;

class UserInfoCallback implements Callback
{
    final OpenIdCallback owner;

    UserInfoCallback(OpenIdCallback owner)
    {
        this.owner = owner;
    }

    // Escapes a value for use inside a single-quoted JavaScript string (QQTuanUserInfoCallback
    // uses it too)
    static String escapeJs(String s)
    {
        // A null input stays null, and StringBuilder.append then writes the four letters "null",
        // so the script receives the string 'null'.
        if (s == null)
            return null;
        // Backslashes are doubled first so that the backslashes added by later replacements are
        // not doubled again; "it's" becomes "it\'s", and % becomes \x25 so no percent sequence
        // reaches the javascript: URL.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029").replace("%", "\\x25");
    }

    @Override
	public void onSuccess(Object obj)
    {
        UserInfo userinfo = (UserInfo)obj;
        // Builds six quoted arguments; the OpenId is read from the device, where OpenIdCallback
        // stored it before starting this request.
        String s = (new StringBuilder("javascript:onShareLoginOk('")).append(escapeJs(owner.accessToken))
                .append("','").append(escapeJs(PosApplication.getInstance().getDevice().tecentOpenId)).//openid
                append("','").append(escapeJs(userinfo.getNickName())).//昵称
                append("','").append(escapeJs(userinfo.getIcon_30())).//头像URL 30*30
                append("','").append(escapeJs(userinfo.getIcon_50())).//头像URL 50*50
                append("','").append(escapeJs(userinfo.getIcon_100())).//头像URL 100*100
                append("')").toString();
        owner.receiver.qqTuanMain.webview.loadUrl(s);
    }

    @Override
	public void onFail(int i, String s)
    {
    }
}
