package com.ixdevo.android.lepos.device;

import android.app.Application;

/**
 * Reader of device type 3, tied to the application context. BaseDevice.startService runs its
 * onInit and onStart; disconnectDevice calls release whatever the current type.
 */
public class AppContextDevice extends BaseDevice {
    private static AppContextDevice current;
    private Application context;

    public AppContextDevice(Application context) {
        this.context = context;
        current = this;
    }

    // Stops the current type-3 reader, if any, and forgets it.
    public static void release() {
        if (current != null) {
            current.onStop();
            current.context = null;
            current = null;
        }
    }
}
