/*
 * Checks whether the app with package com.unionpay.uppay can be used, in one of two modes, "00" or
 * "01". Each check returns 0 when the app is usable. Otherwise it starts command 103, shows a
 * dialog whose install button calls UnionPayInstaller.installUnionPay and whose cancel button does
 * nothing, and returns -1. The two modes differ only in the mode string given to checkVersion and
 * in which listener classes they build.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.jalvotor.android.reconstruct.PosApplication;
import com.pay.UnionPayInstaller;

public class UnionPayChecker {
	/**
	 * These values match the string literals that the two check methods pass to checkVersion.
	 */
	public static final String CHECK_MODE_ONE = "01";
	public static final String CHECK_MODE_ZERO = "00";

	public static int checkUnionPayMode01(Activity paramActivity,
			String paramString) {
		// for check the pos is installed UPPay
		MainWindowContainer container = (MainWindowContainer) paramActivity;
		// Starts at -1 and becomes 0 only when both checks pass.
		int i = -1;

		// The outdated check takes precedence; checkVersion is only called when the installed
		// version is current.
		if (UnionPayChecker.isUnionPayOutdated(paramActivity)) {
			new CommandTask(
					PosApplication.getInstance().getDevice(),
					container.taskHandler,
					103).start();
			OutdatedUnionPayInstallListenerMode01 installListener = new OutdatedUnionPayInstallListenerMode01(
					paramActivity);
			OutdatedUnionPayCancelListenerMode01 cancelListener = new OutdatedUnionPayCancelListenerMode01();
			showAlertDialog(paramActivity, null,
					paramActivity.getString(R.string.union_is_too_old), "确定",
					installListener, "取消", cancelListener);
		} else if (UnionPayInstaller.checkVersion(paramActivity, null, null,
				paramString, "01") == -1) {
			new CommandTask(
					PosApplication.getInstance().getDevice(),
					container.taskHandler,
					103).start();
			FailedUnionPayInstallListenerMode01 failedUnionPayInstallListener = new FailedUnionPayInstallListenerMode01(
					paramActivity);
			FailedUnionPayCancelListenerMode01 failedUnionPayCancelListener = new FailedUnionPayCancelListenerMode01();
			showAlertDialog(paramActivity, null,
					paramActivity.getString(R.string.union_is_too_old), "确定",
					failedUnionPayInstallListener, "取消",
					failedUnionPayCancelListener);
		} else {
			i = 0;
		}

		return i;

	}

	public static int checkUnionPayMode00(Activity paramActivity,
			String paramString) {
		// paramActivity must be a MainWindowContainer, or this cast throws ClassCastException; its
		// taskHandler receives the command 103 result.
		MainWindowContainer container = (MainWindowContainer) paramActivity;
		int i = -1;
		// Same order as mode 01: the outdated check first, then checkVersion with mode "00".
		if (UnionPayChecker.isUnionPayOutdated(paramActivity)) {
			new CommandTask(
					PosApplication.getInstance().getDevice(),
					container.taskHandler,
					103).start();
			OutdatedUnionPayInstallListenerMode00 outdatedUnionPayInstallListener = new OutdatedUnionPayInstallListenerMode00(
					paramActivity);
			OutdatedUnionPayCancelListenerMode00 outdatedUnionPayCancelListener = new OutdatedUnionPayCancelListenerMode00();
			showAlertDialog(paramActivity, null,
					paramActivity.getString(R.string.union_is_too_old), "确定",
					outdatedUnionPayInstallListener, "取消",
					outdatedUnionPayCancelListener);
		} else if (UnionPayInstaller.checkVersion(paramActivity, null, null,
				paramString, "00") == -1) {
			new CommandTask(
					PosApplication.getInstance().getDevice(),
					container.taskHandler,
					103).start();
			FailedUnionPayInstallListenerMode00 failedUnionPayInstallListener = new FailedUnionPayInstallListenerMode00(
					paramActivity);
			FailedUnionPayCancelListenerMode00 failedUnionPayCancelListener = new FailedUnionPayCancelListenerMode00();
			showAlertDialog(paramActivity, null,
					paramActivity.getString(R.string.union_is_too_old), "确定",
					failedUnionPayInstallListener, "取消",
					failedUnionPayCancelListener);
		} else {
			i = 0;
		}
		return i;
	}

	/**
	 * Returns true unless the package is installed with versionCode 33 or higher. A missing
	 * package (NameNotFoundException) counts as outdated, so versionCode 32 gives true and 33
	 * gives false.
	 */
	public static boolean isUnionPayOutdated(Activity paramActivity) {
		boolean bool = true;
		PackageManager packageManager = paramActivity.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					"com.unionpay.uppay", 4160);
			if (packageInfo.versionCode >= 33) {
				bool = false;
			}
		} catch (NameNotFoundException e) {
		}
		return bool;
	}

	/**
	 * Adds the title and message only when they are non-empty, and each button only when both its
	 * label and its listener are non-null; if neither pair is complete, the dialog has no buttons.
	 * Any exception while building or showing the dialog is printed and ignored, so the caller
	 * gets no signal that it failed.
	 */
	public static void showAlertDialog(Context paramContext,
			String paramString1, String paramString2, String paramString3,
			DialogInterface.OnClickListener paramOnClickListener,
			String paramString4,
			DialogInterface.OnClickListener paramOnClickListener2) {
		try {
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(
					paramContext);
			if ((paramString1 != null) && (paramString1.length() > 0)) {
				localBuilder.setTitle(paramString1);
			}
			if ((paramString2 != null) && (paramString2.length() > 0)) {
				localBuilder.setMessage(paramString2);
			}
			if ((paramString3 != null) && (paramOnClickListener != null)) {
				localBuilder.setPositiveButton(paramString3,
						paramOnClickListener);
			}
			if ((paramString4 != null) && (paramOnClickListener2 != null)) {
				localBuilder.setNegativeButton(paramString4,
						paramOnClickListener2);
			}
			AlertDialog localAlertDialog = localBuilder.create();
			localAlertDialog.show();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
