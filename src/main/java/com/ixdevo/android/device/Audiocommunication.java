/*
 * Binds a Java object to native communication state: the constructor gets an int handle from
 * nativeFunction0, and each instance method passes that handle to one static native function.
 * transmit, startSession and stop go instead to a single static CardReader2 shared by every
 * instance, with this passed for the first two. The library is loaded in the static block before
 * that delegate is built. Public fields such as saveAudio, bytesReceived and volume are read and
 * written directly by AudioCodec's threads.
 */
package com.ixdevo.android.device;

import android.os.Handler;

public class Audiocommunication {
    public static final int ERROR_BUSY = -998;
    public static final int ERROR_UNKNOWN = -999;
    public static final int DEVICE_MAGIC = 177003;

    public int retryCount;
    public int successCount;
    public boolean useEncryption;
    public int mode;
    public byte[] responseData;
    public boolean saveAudio = false;
    public long bytesReceived;
    /**
     * One delegate for the whole process, so stop() on any instance calls closeLink on that shared
     * object.
     */
    private static CardReader2 delegate;
    public float volume;
    public String password;
    public String serialNumber;
    public String firmwareVersion;
    public String model;
    private int nativeHandle;
    static {
        System.loadLibrary("audioncommunication");
        delegate = new CardReader2();
    }

    public Audiocommunication() {
        this.bytesReceived = 0;
        this.volume = 0.8F;
        this.retryCount = 0;
        this.mode = 0;
        this.responseData = new byte[0];
        this.nativeHandle = Audiocommunication.nativeFunction0();
    }

    public int transmit(String str, int i)
            throws Exception {
        return delegate.sendCommand(this, str, i);
    }

    public int startSession(Handler handler, int code, int i, String str, int timeout) {
        return delegate.sendCommandAsync(this, handler, code, i, str, timeout);
    }

    public void stop() {
        delegate.closeLink();
    }

    public void setMode(int mode) {
        nativeFunction93(this.nativeHandle, mode);
    }

    /**
     * The byte array returned by nativeFunction119 is discarded.
     */
    public void setPriority(int i) {
        Audiocommunication.nativeFunction119(this.nativeHandle, i);
    }

    public void setEnabled(boolean bl) {
        Audiocommunication.nativeFunction94(this.nativeHandle, bl);
    }

    public byte[] readData() {
        return Audiocommunication.nativeFunction139(this.nativeHandle);
    }

    /**
     * RecordThread splits the long result into a status and a resume offset.
     */
    public long decodeChunk(byte[] buffer, int offset, int length) {
        return Audiocommunication.nativeFunction138(this.nativeHandle, buffer, offset, length);
    }

    public void setDelay(int delay) {
        Audiocommunication.nativeFunction137(this.nativeHandle, delay);
    }

    public void setCommandCode(short commandCode) {
        Audiocommunication.nativeFunction169(this.nativeHandle, commandCode);
    }

    public void reset() {
        Audiocommunication.nativeFunction1(this.nativeHandle);
    }

    public static native int nativeFunction0();

    public static native void nativeFunction1(int i);

    public static native byte[] nativeFunction119(int i, int priority);

    public static native void nativeFunction137(int i, int delay);

    public static native long nativeFunction138(int i, byte[] buffer, int offset, int length);

    public static native byte[] nativeFunction139(int i);

    public static native void nativeFunction169(int i, short commandCode);

    public static native void nativeFunction93(int i, int mode);

    public static native void nativeFunction94(int i, boolean bl);

}
