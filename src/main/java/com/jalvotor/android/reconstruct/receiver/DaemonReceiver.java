package com.jalvotor.android.reconstruct.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.service.PushDaemonService;

public class DaemonReceiver extends WakefulBroadcastReceiver {
    public static final String ACTION_WAKEUP = "com.jalvotor.wakeup.daemon";
    private static final int INTERVAL_MILLIS = 30 * 60 * 1000;  //三十分钟
    private String tag = "PushDaemonService";
    private String alarmSetKey = "is_alarm_set";

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.debug(tag, "action=" + intent.getAction());
        Intent serviceIntent = new Intent(context, PushDaemonService.class);
        startWakefulService(context, serviceIntent);
    }

    void setAlarm(Context context,boolean isAdd,int intervalMills){
        Intent intentll = new Intent();
        intentll.setClass(context,PushDaemonService.class);
        PendingIntent pendingIntent = PendingIntent
                .getService(context, 101, intentll, 0);
        AlarmManager alarmManager;
        alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        if (isAdd) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis() + intervalMills),
                    pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
        }
    }

}
