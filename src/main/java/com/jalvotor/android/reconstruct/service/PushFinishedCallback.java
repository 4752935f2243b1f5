package com.jalvotor.android.reconstruct.service;

import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.PushHelper;

class PushFinishedCallback implements PushHelper.RegisterCallback {

    final PushDaemonService service;

    PushFinishedCallback(PushDaemonService service) {
        this.service = service;
    }

    @Override
    public void onComplete() {
        AppLog.debug(service.tag, "pushing finished");
        // 半小时后再次唤醒
        service.setAlarm(service, true, 1800000);
    }
}
