package com.jalvotor.android.data;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps whether this app is bound to the push channel.
 */
public class BaiduPushUtils {

    public static void setBind(Context context, boolean bind) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("bind_flag", bind).commit();
    }
}
