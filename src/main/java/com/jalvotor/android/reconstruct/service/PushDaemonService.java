package com.jalvotor.android.reconstruct.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jalvotor.android.reconstruct.util.DateTimeUtils;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.FileUtil2;
import com.jalvotor.android.reconstruct.util.PushHelper;

public class PushDaemonService extends Service {
    public static final String ACTION_WAKEUP = "com.jalvotor.wakeup.daemon";
    private static final int INTERVAL_MILLIS = 30 * 60 * 1000;  //半小时，单位毫秒
    String tag = "PushDaemonService";


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 启动方式： 1.AlarmManager 每30分钟启动一次
     * 2.本service在结束时启动
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.debug(tag, "onStartCommand action=" + (intent != null ? intent.getAction() : null));
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            FileUtil2.appendTextToFile("Bita", "bing=\n" + "timestamp=" + DateTimeUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "\n");
        }
        PushHelper.registerPush(getApplicationContext(), new PushFinishedCallback(this));
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PushHelper.startPushDaemon(this);
        AppLog.debug(tag, "onDestroy");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        AppLog.debug(tag, "onTaskRemoved");
        PushHelper.startPushDaemon(this);
    }

    void setAlarm(Context context, boolean isAdd, int intervalMills) {
        AppLog.debug(tag, "start  timer");
        Intent intentll = new Intent();
        intentll.setAction(ACTION_WAKEUP);
        intentll.setClass(context, PushDaemonService.class);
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
