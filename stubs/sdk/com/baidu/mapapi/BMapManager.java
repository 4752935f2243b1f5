/*
 * Stand-in for the Baidu map SDK's engine manager. The stand-in map needs no key check or
 * network, so init always succeeds and no state is reported.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    public BMapManager(Context context) {
    }

    public boolean init(String key, MKGeneralListener listener) {
        return true;
    }
}
