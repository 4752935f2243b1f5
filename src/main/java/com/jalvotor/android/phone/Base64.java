package com.jalvotor.android.phone;

/**
 * Standard Base64 (RFC 4648 alphabet, padded, no line breaks) as the app's packets and uploads use
 * it.
 */
public class Base64 {

    public static String encode(byte[] data, int offset, int length) {
        byte[] part = new byte[length];
        System.arraycopy(data, offset, part, 0, length);
        return java.util.Base64.getEncoder().encodeToString(part);
    }

    public static byte[] decode(String text) {
        return java.util.Base64.getDecoder().decode(text);
    }
}
