/*
 * Application subclass whose startup only calls the superclass and fetches the context.
 */
package com.jalvotor.android.reconstruct.application;

import android.app.Application;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        getApplicationContext();
    }
}
