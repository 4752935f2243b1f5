/*
 * Posted by handleLoginResponse so that LoginActivity.onLoginResult runs with code 0 and the
 * third-party login's device on the main thread.
 */
package com.jalvotor.android.reconstruct.activities.login;

import com.ixdevo.android.leshua.Device;

class LoginSuccessRunnable implements Runnable {
    final LoginActivity activity;
    final Device device;

    LoginSuccessRunnable(LoginActivity activity, Device device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public void run() {
        activity.onLoginResult(0, device);
    }
}
