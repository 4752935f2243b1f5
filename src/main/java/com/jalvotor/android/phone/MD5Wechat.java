package com.jalvotor.android.phone;

import java.security.MessageDigest;

/** 微信支付用的MD5: 32位小写十六进制摘要; null when no digest can be made. */
public class MD5Wechat {

	public static String getMessageDigest(byte[] buffer) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(buffer)) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
