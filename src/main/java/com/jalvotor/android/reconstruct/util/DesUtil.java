/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, using a static IV and
 * either a caller-supplied key or DEFAULT_KEY. Ciphertext travels as Base64 text, so encrypt
 * returns a String and decrypt accepts one. The key, the IV and the default charset must match on
 * both sides for decrypt to return the original text. runDemo round-trips a sample value and
 * prints each step.
 */
package com.jalvotor.android.reconstruct.util;

import com.umeng.socialize.net.utils.Base64;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesUtil {

    public static final String DEFAULT_KEY = "CHANGEME";

    /**
     * The IV has 8 bytes because DES has an 8-byte block size, which CBC requires. The same IV is
     * used in both directions, so decrypt can undo encrypt.
     */
    private static byte[] IV = new byte[]{1, 2, 3, 4, 5, 6, 7, 8};

    // 加密
    public static String encrypt(String src) throws Exception {
        return encrypt(src, DEFAULT_KEY);
    }

    // 加密
    public static String encrypt(String src, String key) throws Exception {
        AlgorithmParameterSpec iv = new IvParameterSpec(IV);
        // key.getBytes() and src.getBytes() use the platform default charset, so both ends must
        // share that charset.
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "DES");

        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

        // PKCS5 pads up to a multiple of 8 bytes. For example, "123456" is 6 bytes and becomes one
        // 8-byte block of ciphertext before Base64 encoding.
        byte[] encrypted = cipher.doFinal(src.getBytes());
        return Base64.encodeBase64String(encrypted);
    }

    // 解密
    public static String decrypt(String src) throws Exception {
        return decrypt(src, DEFAULT_KEY);
    }

    // 解密
    public static String decrypt(String src, String key) throws Exception {
        byte[] raw = Base64.decodeBase64(src);
        AlgorithmParameterSpec iv = new IvParameterSpec(IV);
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "DES");

        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

        // A wrong key, IV or corrupted input usually makes doFinal throw while removing the
        // padding, and that exception reaches the caller.
        byte[] decrypted = cipher.doFinal(raw);
        // The plaintext bytes are decoded with the default charset, mirroring src.getBytes() in
        // encrypt.
        return new String(decrypted);
    }

    public static void main(String[] args) throws Exception {

    }

    /**
     * Any exception is printed and swallowed, so runDemo never throws.
     */
    public static void runDemo() {
        try {
            String para = "123456";
            // 加密
            String encrypt_data = encrypt(para, DEFAULT_KEY);
            System.out.println("DES ：" + para);
            System.out.println("DES 密钥：" + DEFAULT_KEY);
            System.out.println("DES 密文：" + encrypt_data);

            // 解密
            String decrypt_data = decrypt(encrypt_data, DEFAULT_KEY);
            System.out.println("DES 解密后：" + decrypt_data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
