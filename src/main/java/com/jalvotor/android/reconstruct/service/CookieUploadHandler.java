package com.jalvotor.android.reconstruct.service;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

class CookieUploadHandler extends DialogResponseHandler {

    final LoginService service;


    CookieUploadHandler(LoginService service,Context context) {
        super(context);
        this.service = service;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        try {
            String string = new String(response,"UTF-8");
            AppLog.debug("TestData_response",string);
        }catch (Exception e){}
        boolean goodFlag = ApiRequests.checkResponse(response, service);
        if (goodFlag) {
            AppLog.debug("TestData_service","success");
            UserInfoPreferences.putLong2("last_cookie_upload_time", System.currentTimeMillis(), service.getApplicationContext());
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        if (service.retryCount < 3) {
            service.retryCount++;
            ApiRequests.thirdPartyLogin(service.userName, service.uid, service.sessionKey, service.cookie, service.loginType, service.openId,service.unionId, service.profileImageUrl, service.screenName,service.responseHandler);
        }
    }
}
