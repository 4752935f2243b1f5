package com.jalvotor.android.reconstruct.util;

/**
 * Big-endian (network order) byte conversions for the TLV packets.
 */
public class ByteUtils {

    public static byte[] intToBeBytes(int value) {
        return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
    }

    public static byte[] shortToBeBytes(short value) {
        return new byte[] { (byte) (value >>> 8), (byte) value };
    }
}
