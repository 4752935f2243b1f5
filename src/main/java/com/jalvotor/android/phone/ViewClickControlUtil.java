/*
 * Debounces taps: isFastDoubleClick returns true for a call within 500 ms of the last accepted
 * one. lastClickTime is static, so all callers share it, and rejected taps don't reset it.
 */
package com.jalvotor.android.phone;

public class ViewClickControlUtil {
    private static long lastClickTime;
    private static long SPACE_TIME = 500;
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();    
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD < SPACE_TIME) {     
            return true;    
        }    
        lastClickTime = time;
        return false;
    }
}
