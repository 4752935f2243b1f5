/*
 * Stand-in for the Umeng push SDK's PushAgent. There is no push service here: a registration
 * succeeds with a device token made from the app's package name and the device's ANDROID_ID (one
 * stable token per install, as the service hands out). The message handler the app sets is kept;
 * a message that arrives (deliver, in place of the service's channel) is passed to it on the
 * main thread, as the SDK does.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {

    private static final PushAgent INSTANCE = new PushAgent();
    private Context context;
    private UmengMessageHandler messageHandler;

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
        messageHandler = handler;
    }

    /** A push message arrives: the handler the app set gets it; before one is set it is dropped. */
    public void deliver(final UMessage message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (messageHandler != null) {
                    messageHandler.handleMessage(context, message);
                }
            }
        });
    }
}
