/*
 * Sets up push messaging. registerPush registers with PushAgent, using UmengRegisterListener for
 * the result and PushMessageHandler2 for incoming notifications. On success the listener saves the
 * device token and calls uploadDeviceToken, which sends uid, user name and token through
 * ApiRequests.registerChannel. NewsResponseHandler then fetches push news from that reply. TAG is
 * the log tag shared by those helper classes.
 */
package com.jalvotor.android.reconstruct.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.service.PushDaemonService;
import com.umeng.message.PushAgent;

public class PushHelper {

    /**
     * This must match the key UmengRegisterListener writes, or uploadDeviceToken always finds an
     * empty token.
     */
    private static final String TOKEN_KEY = "device_token";
    static String TAG = "UmengPush";

    public static void notifyAppStart(Context context) {
        if (context != null) {
            PushAgent mPushAgent = PushAgent.getInstance(context);
            mPushAgent.onAppStart();
        }
    }

    public static void startPushDaemon(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, PushDaemonService.class);
            context.startService(intent);
        }
    }

    public static interface RegisterCallback {
        void onComplete();
    }

    public static void registerPush(Context context, RegisterCallback callback) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        //注册推送服务
        AppLog.debug(TAG, "startPush");
        try {
            UmengRegisterListener listener = new UmengRegisterListener(callback, context);
            mPushAgent.register(listener);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Runs even when register throws, so notification handling is installed whether or not
        // registration started.
        mPushAgent.setMessageHandler(new PushMessageHandler2());
    }

    /**
     * Sends nothing unless a context exists, a token is stored and the user is logged in; each
     * missing condition only logs.
     */
    public static void uploadDeviceToken(Context context) {
        if (context == null) {
            AppLog.debug(TAG, "context is null or device tokan isEmpty");
            return;
        }
        String deviceToken = UserInfoPreferences.getStringWithDefault(TOKEN_KEY,
                context, "");
        AppLog.debug(TAG, "deviceToken=" + deviceToken);
        if (TextUtils.isEmpty(deviceToken)) {
            AppLog.debug(TAG, "context is null or device tokan isEmpty");
            return;
        }
        if (UserInfoPreferences.isLogined(context)) {
            String uid = UserInfoPreferences.getUid(context);
            String userName = UserInfoPreferences.getUserName(context);
            ApiRequests.registerChannel(uid, userName, deviceToken, 2, 3036005,
                    new NewsResponseHandler(context, uid));
        } else {
            AppLog.debug(TAG, "doNothing because is not logged in");
        }
    }
}
