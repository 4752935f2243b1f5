/*
 * Receives the push registration result for PushHelper.registerPush. The caller's callback fires
 * on both success and failure, and before the token is saved, so onComplete does not mean a token
 * exists.
 */
package com.jalvotor.android.reconstruct.util;

import android.content.Context;

import com.umeng.message.IUmengRegisterCallback;

final class UmengRegisterListener implements IUmengRegisterCallback {
    final PushHelper.RegisterCallback callback;
    final Context context;

    UmengRegisterListener(PushHelper.RegisterCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSuccess(String mToken) {
        if (callback != null) {
            callback.onComplete();
        }

        // Saved before uploadDeviceToken is called, because that method reads the token back from
        // preferences under the same key.
        UserInfoPreferences.putString2("device_token", mToken, context);
        PushHelper.uploadDeviceToken(context);
        AppLog.debug(PushHelper.TAG, "mToken=" + mToken);
    }

    @Override
    public void onFailure(String s, String s1) {
        if (callback != null) {
            callback.onComplete();
        }
        AppLog.debug(PushHelper.TAG, "failed=" + s + " :" + s1);
    }
}
