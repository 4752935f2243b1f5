package com.jalvotor.android.reconstruct.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

import java.util.UUID;

public class LoginService extends IntentService {
    private static String serviceClassName = "com.jalvotor.android.reconstruct.service.LoginService";
    public static String mInstanceId = UUID.randomUUID().toString();
    String userName;
    String uid;
    String profileImageUrl = "";
    String openId = "";
    String screenName = "";
    String loginType = "";
    int retryCount = 0;
    String cookie = "";
    String unionId = "";
    String sessionKey = "";
    AsyncHttpResponseHandler responseHandler = new CookieUploadHandler(this,this);

    public LoginService() {
        super(serviceClassName);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppLog.debug("cookie_service","started");
        if (UserInfoPreferences.getBoolean("user_logined", this)) {
            userName = UserInfoPreferences.getString("user_name", this);
            uid = UserInfoPreferences.getString("uid", this);
            sessionKey = UserInfoPreferences.getString("session_key", this);
            cookie = UserInfoPreferences.getString("cookie", this);
            boolean isThirdPartyLogin = UserInfoPreferences.getBoolean("third_party_login", this);
            if (isThirdPartyLogin) {
                int loginTypeFlag = UserInfoPreferences.getInt("third_party_login_type", this);
                if (loginTypeFlag == 1 || loginTypeFlag == 2) {
                    loginType = "weixin";
                    profileImageUrl = UserInfoPreferences.getString("profile_image_url", this);
                    openId = UserInfoPreferences.getString("openid", this);
                    screenName = UserInfoPreferences.getString("screen_name", this);
                    unionId = UserInfoPreferences.getString("unionid",this);
                    AppLog.debug("TestData_service","unionid="+unionId+"mUid=" + uid + "mlogintype=" + loginType + "profileUlr=" + profileImageUrl + "openid=" + openId + "mNcikName=" + screenName);
                }
            } else {
                loginType = "leshua";
            }
            if (intent != null) {
                AppLog.debug("cookie_received", "cookie present=" + !TextUtils.isEmpty(cookie));
                AppLog.debug("saved_cookie=", "cookie present=" + !TextUtils.isEmpty(cookie));
                AppLog.debug("session_key=", "session key present=" + !TextUtils.isEmpty(sessionKey));
                if (!TextUtils.isEmpty(cookie)) {
                    //请求服务器
                    ApiRequests.thirdPartyLogin(userName, uid, sessionKey, cookie, loginType, openId, unionId, profileImageUrl, screenName, responseHandler);//把profileUrl,openId,loginType,NcikName等参数传过去
                }
            } else {
                AppLog.debug("saved_cookie", "intent is null");
            }
        }

    }
}
