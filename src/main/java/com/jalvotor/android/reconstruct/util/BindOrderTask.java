/*
 * Runs the device's O2O user-order binding on a background thread, using the ids captured when the
 * task is built. It reads the application context from its owning PushMessageHandler. It returns
 * null and has no completion step, so neither results nor failures are reported back.
 */
package com.jalvotor.android.reconstruct.util;

import android.os.AsyncTask;

import com.jalvotor.android.reconstruct.data.DeviceUtil;

class BindOrderTask extends AsyncTask {

    final String  appId;
    final String  userId;
    final String  channelId;

    final PushMessageHandler owner;
    BindOrderTask(PushMessageHandler owner, String appId, String userId,String channelId) {
    	this.owner = owner;
        this.appId = appId;
        this.userId = userId;
        this.channelId = channelId;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        DeviceUtil.getDevice(owner.context).bindO2OUserOrderInfo(appId, userId,channelId);
        return null;
    }
}
