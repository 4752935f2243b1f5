package com.jalvotor.android.reconstruct.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.entity.LoginResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.AccountUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.ixdevo.android.leshua.Device;

public class UpdateInfoService extends IntentService{

    private String tag = "UpdateInfoService";

    public UpdateInfoService() {
        super("");
    }

    /**
     * Creates an IntentService.  Invoked by your subclass's constructor.
     *
     * @param name Used to name the worker thread, important only for debugging.
     */
    public UpdateInfoService(String name) {
        super(name);
    }
    public static boolean loginSuccess = false;
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        loginSuccess = false;
        AppLog.debug(tag,"logging ");
        Device device = PosApplication.getInstance().getDevice();
        byte[] loginResponse = device.userLogin(UserInfoPreferences.getString("user_name", this), UserInfoPreferences.getString("user_password", this));
        GenericResult genericResult = ApiRequests.parseTypedResponse(loginResponse, LoginResponse.class,PosApplication.getInstance());
        if (genericResult.success) {
            LoginResponse response = (LoginResponse) genericResult.data;
            AppLog.debug(tag,"login success");

            try {
                Context context = PosApplication.getInstance();
                device.userLogined = true;
                AccountUtil.saveLoginResponse(context, response, device);
                loginSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
