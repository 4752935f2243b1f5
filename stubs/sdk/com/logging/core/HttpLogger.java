/* Stand-in for the HTTP debug logger (com.logging.core): on when the "HttpLogger" log tag is loggable at VERBOSE. */
package com.logging.core;

import android.util.Log;

public class HttpLogger {

    public static boolean isLoggable() {
        return Log.isLoggable("HttpLogger", Log.VERBOSE);
    }

    public static void log(String tag, int priority, String msg) {
        Log.println(priority, tag, msg);
    }
}
