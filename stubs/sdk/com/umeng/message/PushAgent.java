/*
 * Stand-in for the Umeng push SDK's PushAgent. There is no push service here: a registration
 * succeeds with a device token made from the app's package name and the device's ANDROID_ID (one
 * stable token per install, as the service hands out); no messages arrive.
 */
package com.umeng.message;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class PushAgent {

    private static final PushAgent INSTANCE = new PushAgent();
    private Context context;

    public static PushAgent getInstance(Context context) {
        INSTANCE.context = context.getApplicationContext();
        return INSTANCE;
    }

    public void onAppStart() {
    }

    public void register(IUmengRegisterCallback callback) {
        String id = context.getPackageName() + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        callback.onSuccess(UUID.nameUUIDFromBytes(id.getBytes()).toString().replace("-", ""));
    }

    public void setMessageHandler(UmengMessageHandler handler) {
    }
}
