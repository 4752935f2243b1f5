/* Stand-in for the Sina Weibo SDK's log helper: writes to the Android log. */
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
