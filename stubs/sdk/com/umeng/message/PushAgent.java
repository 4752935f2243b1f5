/*
 * Stand-in for the Umeng push SDK's PushAgent. There is no push service here: nothing is
 * recorded, and a registration ends in onFailure as it does when the service cannot be reached.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", "push service not available");
    }

    public void setMessageHandler(UmengMessageHandler handler) {
    }
}
