/* Stand-in for the Umeng social SDK's bundled Base64 codec (standard alphabet, no line breaks). */
package com.umeng.socialize.net.utils;

public class Base64 {

    public static String encodeBase64String(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
