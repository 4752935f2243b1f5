/*
 * Typed getters and setters over a single private preferences file, named by PREF_NAME, that holds
 * login state, user ids and push channel ids. Each keyed method first rejects a null or empty key.
 * Reads then return a fixed fallback, such as an empty string, null, false or 0, and writes do
 * nothing. Writes use apply, so the in-memory value changes at once while the disk write happens
 * in the background. The last group of methods only forward to the numbered versions.
 */
package com.jalvotor.android.reconstruct.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class UserInfoPreferences {
	
	public static final String PREF_NAME = "UserInfo";

	/**
	 * The fallback getString uses for a missing key. It is public and not final, so assigning it
	 * changes that fallback for every caller.
	 */
	public static String defaultValue = "";
	
	private static String TAG = "PreferenceUtil";

	private static int MAX_SIZE_BYTES = 5 * 1024 * 1024;

	public static String getString(String key, Context context) {
		return getStringWithDefault(key, context, defaultValue);
	}

	/**
	 * Returns the same file, opened in the same mode, that every helper here uses.
	 */
	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static void remove2(String key, Context context) {

		if (!isValidKey(key)) {
			return;
		}

		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);

		prefs.edit().remove(key).apply();
	}

	private static boolean isValidKey(String key) {
		return !TextUtils.isEmpty(key);
	}

	public static String getStringWithDefault(String key, Context context,
			String defaultValue) {
		// An invalid key returns an empty string even when a different defaultValue was passed.
		if (!isValidKey(key)) {
			return "";
		}
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);

		// If getString throws, for example with ClassCastException because the key holds a
		// non-string, the result stays empty rather than defaultValue.
		String result = "";
		try {
			result = prefs.getString(key, defaultValue);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	public static Long getLong(String key, Context context) {
		if (!isValidKey(key)) {
			return null;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);

		// A missing key or a failed read gives 1, not 0. An invalid key gives null, which throws
		// if it is auto-unboxed to long.
		long result = 1;
		try {
			result = prefs.getLong(key, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}


	public static void putLong2(String key, long value, Context context) {
		if (!isValidKey(key)) {
			return;
		}

		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);

		prefs.edit().putLong(key, value).apply();
	}

	public static boolean getBoolean(String key, Context context) {
		return getBooleanWithDefault(key, false, context);
	}

	public static boolean getBooleanWithDefault(String key, boolean defaultValue, Context context) {

		boolean result = false;

		// A null context or an invalid key returns false whatever defaultValue is, while a failed
		// read returns defaultValue.
		if ((context != null) && isValidKey(key)) {

			SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
					Context.MODE_PRIVATE);

			try {
				result = prefs.getBoolean(key, defaultValue);
			} catch (Exception e) {
				e.printStackTrace();
				//in case exception happen, set it back to default value
				result = defaultValue;
			}
		} else {
			AppLog.debug(TAG, "context is null");
		}

		return result;
	}

	public static void putString2(String key, String value, Context context) {

		if (!isValidKey(key)) {
			return;
		}

		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);

		try {
			prefs.edit().putString(key, value).apply();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void putBoolean2(String key, boolean value, Context context) {

		if (!isValidKey(key)) {
			return;
		}

		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);

		try {
			prefs.edit().putBoolean(key, value).apply();
			AppLog.debug(TAG, "key=" + key + "value=" + value);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Works like putBoolean2 but logs under the caller's TAG. It has no try block, so a runtime
	 * exception from the editor reaches the caller.
	 */
	public static void putBooleanLogged(String TAG, String key, boolean value, Context context) {

		if (!isValidKey(key)) {
			return;
		}

		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);

		prefs.edit().putBoolean(key, value).apply();
		AppLog.debug(TAG, "key=" + key + "value=" + value);
	}

	public static void putInt2(String key, int value, Context context) {

		if (!isValidKey(key)) {
			return;
		}

		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);

		prefs.edit().putInt(key, value).apply();
	}

	public static int getInt(String key, Context context) {
		if (!isValidKey(key)) {
			return 0;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);

		// A missing key or a failed read gives 0, which PhoneUtil.getAppType treats as unset.
		int result = 0;
		try {
			result = prefs.getInt(key, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Removes every key in the file, including login state and device_uuid, so the next
	 * getDeviceUuid call creates a new id.
	 */
	public static void clear2(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);

		prefs.edit().clear().apply();
	}
	
	public static String getUid(Context context) {
		return getString("uid", context);
	}
	
	public static String getUserName(Context context) {
		return getString("user_name", context);
	}
	
	/**
	 * Login state is the user_logined boolean, which is false when it was never written.
	 */
	public static boolean isLogined(Context context) {
		return getBoolean("user_logined", context);
	}

	public static void putString(String key, String value, Context context) {
		putString2(key, value, context);
	}

	public static void setString(String key, String value, Context context) {
		putString2(key, value, context);
	}

	public static void setBoolean(String key, boolean value, Context context) {
		putBoolean2(key, value, context);
	}

	public static void putBoolean(String key, boolean value, Context context) {
		putBoolean2(key, value, context);
	}

	public static boolean getBoolean2(String key, Context context) {
		return getBoolean(key, context);
	}

	public static void setInt(String key, int value, Context context) {
		putInt2(key, value, context);
	}

	public static boolean isLogin(Context context) {
		return isLogined(context);
	}
}
