/* Stand-in for the Tencent Bugly crash reporter: a no-op, nothing is recorded or sent. */
package com.tencent.bugly.crashreport;

public class CrashReport {

    public static void postCatchedException(Throwable t) {
    }

    public static void setUserId(String userId) {
    }
}
