package com.jalvotor.android.reconstruct.service;

import android.content.Context;
import android.os.AsyncTask;

import com.jalvotor.android.data.BaseResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.ixdevo.android.leshua.Device;

public class SaveWeChatInfoTask extends AsyncTask {

    byte[] saveResult;
    Device device;
    Context context;
    private String tag = "SaveWeChatInfoTask";

    public SaveWeChatInfoTask(Device device, Context context) {
        this.device = device;
        this.context = context;
        AppLog.debug(tag, "start");
        if (this.context == null) {
            throw new NullPointerException("context is null");
        }
    }


    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        GenericResult genericResult = ApiRequests.parseTypedResponse(saveResult, BaseResponse.class, context);
        AppLog.debug(tag, "upload success=" + genericResult.success);
        if (genericResult.success) {
            AppLog.debug(tag, "upload success");
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        String nickName = UserInfoPreferences.getString("screen_name", context);
        String sex = UserInfoPreferences.getString("sex", context);
        String country = UserInfoPreferences.getString("country", context);
        String privince = UserInfoPreferences.getString("province", context);
        String city = UserInfoPreferences.getString("city", context);
        String headImgUrl = UserInfoPreferences.getString("profile_image_url", context);
        if (device != null) {
            try {
                saveResult = device.saveWechatInfo(nickName, sex, country, privince, city, headImgUrl);
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.debug(tag, "exception thrown");
            }
        } else {
            AppLog.debug(tag, "device is null");
        }
        return null;
    }
}
