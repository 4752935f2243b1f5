/*
 * Holds one static boolean shared across the process, false until setEnabled changes it.
 */
package com.jalvotor.android.reconstruct.state;

public class StaticFlag {
    static boolean enabled = false;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
