package com.jalvotor.android.openpos;

/**
 * 
 * <p>
 * Title:PermissionNames
 * </p>
 * <p>
 * Description:常用的Android权限
 * </p>
 * 
 */
public final class PermissionNames {

	public static final class ForceStopPermission {
		public final static String forceStopPackages = "android.permission.FORCE_STOP_PACKAGES";
	}

}
