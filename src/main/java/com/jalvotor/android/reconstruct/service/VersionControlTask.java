package com.jalvotor.android.reconstruct.service;

import android.content.Context;
import android.os.AsyncTask;

import com.jalvotor.android.reconstruct.entity.VersionControlResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.ixdevo.android.leshua.Device;

import java.util.List;

public class VersionControlTask extends AsyncTask {

    Device device;
    Context context;
    byte[] versionResponse = null;
    String swipeCardType = "swipe_card";
    private final String normalVersionKey = "normal_version";
    private final String swipeVersionKey = "swipe_version";
    private String tag = "GetVersionTask";


    public VersionControlTask(Device device, Context context) {
        this.device = device;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        if (device != null) {
            versionResponse = device.getVersion(swipeCardType);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        try {
            GenericResult genericResult = ApiRequests.parseTypedResponse(versionResponse, VersionControlResponse.class, context);
            if (genericResult.success) {
                VersionControlResponse response = (VersionControlResponse) genericResult.data;
                AppLog.debug(tag, "response is null=" + (response == null));
                if (response != null) {
                    AppLog.debug(tag, "response to String=" + response.toString());
                    VersionControlResponse.ConfigParamEntity paramEntity = response.config_param;
                    if (paramEntity != null) {
                        AppLog.debug(tag, "paramEntity is not null");
                        List<VersionControlResponse.ConfigParamEntity.SwipeControlEntity> entityList = paramEntity.swipe_control;
                        if (!ListUtils.isEmpty(entityList)) {
                            AppLog.debug(tag, "entityList is not empty");
                            for (VersionControlResponse.ConfigParamEntity.SwipeControlEntity entity : entityList) {
                                if (entity != null && entity.config_name.equals("normal_version")) {
                                    AppLog.debug(tag, "swipeControlEntity is not null, saving normal");
                                    saveSwipeControl(entity, "normal_version_enabled", "normal_version_message");
                                }
                                if (entity != null && entity.config_name.equals("swipe_version")) {
                                    AppLog.debug(tag, "swipeControlEntity is not null, saving swipe");
                                    saveSwipeControl(entity, "swipe_version_enabled", "swipe_version_message");
                                }
                            }
                        } else {
                            AppLog.debug(tag, "entityList is  empty");
                        }
                    }else {
                        AppLog.debug(tag, "paramEntity is  null");
                    }
                }
            } else {
                AppLog.debug(tag, "response is not ok");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveSwipeControl(VersionControlResponse.ConfigParamEntity.SwipeControlEntity entity, String enableKey, String messageKey) {
        if (entity != null) {
            boolean enabled = entity.enable == 1;
            UserInfoPreferences.putBoolean(enableKey, enabled, context);
            String message = entity.msg;
            AppLog.debug(tag, entity.config_name + "message=" + message);
            AppLog.debug(tag, entity.config_name + "enable=" + enabled);
            UserInfoPreferences.putString2(messageKey, message, context);

        }
    }


}
