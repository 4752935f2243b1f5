/*
 * Loading this class runs its static block, which loads the native library "lepos".
 */
package com.jalvotor.android.reconstruct.net;

public class NativeLoader {
    static {
        System.loadLibrary("lepos");
    }

}
