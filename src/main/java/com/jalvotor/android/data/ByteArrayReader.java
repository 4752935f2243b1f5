/*
 * Reads single bytes and 32-bit integers from a wrapped byte array. Reads that take an offset
 * leave the cursor alone; the others read from a cursor that starts at 0 and moves forward by one
 * per byte read.
 */
package com.jalvotor.android.data;

/**
 * 读取字节的类
 * 
 */
public class ByteArrayReader {
    private int point = 0;
    private byte[] buf = null;

    public ByteArrayReader(byte[] _buf) {
        buf = _buf;
    }

    public int readInt(int offset) {
        int v = (buf[offset++]) << 8;
        v = (v | (buf[offset++] & 0xFF)) << 8;
        v = (v | (buf[offset++] & 0xFF)) << 8;
        v = v | (buf[offset] & 0xFF);
        return v;
    }

    public byte readByte(int offset) {
        return buf[offset];
    }

    public int readIntHighByteFirst() {
        int v = (buf[point++]) << 8;
        v = (v | (buf[point++] & 0xFF)) << 8;
        v = (v | (buf[point++] & 0xFF)) << 8;
        v = (v | (buf[point++] & 0xFF));
        return v;
    }

    /**
     * Little-endian: each shifted byte is masked, so sign extension of a negative byte cannot fill
     * the higher bits. For example, bytes 01 00 00 00 give 1.
     */
    public int readIntLowByteFirst() {
        int v = buf[point++] & 0xFF;
        v = v | buf[point++] << 8 & 0xFF00;
        v = v | buf[point++] << 16 & 0xFF0000;
        v = v | buf[point++] << 24 & 0xFF000000;
        return v;
    }

    public byte readByte() {
        return buf[point++];
    }
}
