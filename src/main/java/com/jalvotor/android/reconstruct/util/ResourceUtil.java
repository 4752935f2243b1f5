/*
 * Static resource lookups that go through the Context returned by
 * PosApplication.getMainInstance(), so callers need no Context of their own. Every call throws if
 * that method returns null.
 */
package com.jalvotor.android.reconstruct.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.jalvotor.android.reconstruct.PosApplication;

public class ResourceUtil {
	private static Context getAppContext() {
		return PosApplication.getMainInstance();
	}

	public static String getString2(int id) {
		return getAppContext().getResources().getString(id);
	}
	
	public static String getFormattedString(int id, Object... formatArgs) {
		// formatArgs fill the string resource's format specifiers in the same way as
		// String.format.
		return getAppContext().getResources().getString(id, formatArgs);
	}
	
	public static int getDimensionPixelSize2(int id) {
		return getAppContext().getResources().getDimensionPixelSize(id);
	}
	
	public static int getColor2(int id) {
		// getColor and getDrawable by id alone resolve without a theme.
		return getAppContext().getResources().getColor(id);
	}
	
	public static Drawable getDrawable2(int id) {
		return getAppContext().getResources().getDrawable(id);
	}
}
