/*
 * Mutable holder of request fields; the constructor only sets timestamp to 0, leaving the rest at
 * Java defaults.
 */
package com.ixdevo.android.device;

import android.os.Handler;

public class AudioRequest {
    public Handler handler;
    public int frameSize;
    public int bufferSize;
    public int state;
    public long timestamp;
    public int type;
    public String tag;

    public AudioRequest() {
        super();
        this.timestamp = 0;
    }
}
