/*
 * Gathers identity values for the device. The IMEI and line number come from TelephonyManager,
 * while a random UUID and an app type are persisted in UserInfoPreferences. A dp-to-pixel helper
 * delegates to DensityUtil.
 */
package com.jalvotor.android.reconstruct.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class PhoneUtil {
	private static String TAG = PhoneUtil.class.getSimpleName();
	/**
	 * 1024 * 1024 * 1024 = 1073741824, which still fits in an int before widening to long.
	 */
	public static final long GIGABYTE = 1024 * 1024 * 1024;

	/** 返回了手机IMEI号 **/
	public static String getDeviceId2(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission and can return null, for example on devices
		// without telephony.
		String imei = tm.getDeviceId();
		return imei;

	}

	public static String getPhoneNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}

	public static String getDeviceUuid(Context context) {
		String uniqueId = UserInfoPreferences.getString(
				"device_uuid", context);
		// An empty stored value, including the empty result getString gives for a missing key,
		// makes a new random UUID, which is saved. Later calls then return the same id until the
		// UserInfo store is cleared.
		if (TextUtils.isEmpty(uniqueId)) {
			uniqueId = UUID.randomUUID().toString().trim();
			UserInfoPreferences.putString2("device_uuid",
					uniqueId, context);
		}
		return uniqueId;
	}

	public static int getAppType(Context context) {
		int appType = UserInfoPreferences.getInt("appType", context);
		// getInt gives 0 for a missing key, so 0 counts as unset and is replaced by 2, which is
		// then saved.
		if (appType == 0) {
			appType = 2;
			UserInfoPreferences.putInt2("appType", appType
					, context);
		}
		 return   appType;
	}

	/** 终端号: 即手机IMEI号 */
	public static String getTerminalId(Context context) {
		return getDeviceId2(context);
	}

	/** 终端手机号: 即本机号码 */
	public static String getTerminalMobile(Context context) {
		return getPhoneNumber(context);
	}

	public static int Dp2Px(Context context, float dp) {
		return DensityUtil.dipToPx(context, dp);
	}
}
