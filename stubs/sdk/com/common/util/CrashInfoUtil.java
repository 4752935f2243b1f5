/* Stand-in for the crash-info helper library (com.common.util): stack trace text and a device id for crash log names. */
package com.common.util;

import android.content.Context;
import android.provider.Settings;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashInfoUtil {

    public static String getStackTraceString(Throwable t) {
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    public static String getDeviceId(Context context) {
        return String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
