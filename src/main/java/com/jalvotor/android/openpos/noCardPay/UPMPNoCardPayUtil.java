/*
 * Starts a payment for tn through an external payment plugin, but first checks that the plugin
 * package is installed with versionCode 33 or higher. If that check fails, or the plugin's own
 * startPay returns -1, it starts CommunicationThread command 103 on the container's device and
 * handler and asks the user to install the plugin. In those cases startPay returns -1, and
 * otherwise 0. The Activity passed in must be a MainWindowContainer, since it is cast to one.
 */
package com.jalvotor.android.openpos.noCardPay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.payplugin.UnionPayInstaller;
import com.jalvotor.android.openpos.CommunicationThread;
import com.jalvotor.android.openpos.MainWindowContainer;

public class UPMPNoCardPayUtil {

	private static String UPMPTestType = "01";
	/**
	 * Mode string passed as the last argument of the plugin's startPay.
	 */
	private static String UPMPReleaseType = "00";

	// 支付插件是否需要更新
	private static boolean checkPluginVersion(Activity activity) {
		// Starts as true, so a missing package (NameNotFoundException) also counts as needing
		// install. For example, versionCode 32 gives true and 33 gives false.
		boolean bneedInstall = true;
		PackageManager pm = activity.getPackageManager();
		int uppayVersion = 0;
		try {
			PackageInfo pinfo = pm.getPackageInfo("com.unionpay.uppay",
					PackageManager.GET_PERMISSIONS | PackageManager.GET_SIGNATURES);
			uppayVersion = pinfo.versionCode;
			if (uppayVersion >= 33) {
				bneedInstall = false;
			}
		} catch (NameNotFoundException e) {
		}
		return bneedInstall;
	}

	/**
	 * Each part is added only when supplied: the title and message are skipped when null or empty,
	 * and a button appears only when both its label and listener are non-null.
	 */
	public static void showAlertDlg(Context context, String title,
			String msgString, String btnLeft, OnClickListener funcLeft,
			String btnRight, OnClickListener funcRight) {
		Builder builder = new AlertDialog.Builder(context);
		if ((title != null) && (title.length() > 0)) {
			builder.setTitle(title);
		}
		if ((msgString != null) && (msgString.length() > 0)) {
			builder.setMessage(msgString);
		}
		if ((btnLeft != null) && (funcLeft != null)) {
			builder.setPositiveButton(btnLeft, funcLeft);
		}
		if ((btnRight != null) && (funcRight != null)) {
			builder.setNegativeButton(btnRight, funcRight);
		}
		AlertDialog dlg = builder.create();
		dlg.show();
	}

	public static int startPay(final Activity activitSy, String tn) {
		int errcode = 0;
		// The cast throws ClassCastException if the activity is not a MainWindowContainer.
		final MainWindowContainer mainWindowContainer= (MainWindowContainer)activitSy;	
		if (checkPluginVersion(activitSy)) {
			// Command 103 runs alongside the prompt, and its result returns through the
			// container's handler.
			new CommunicationThread(((MainWindowContainer)activitSy).device ,
					((MainWindowContainer)activitSy).handler,
					103).start();
			showAlertDlg(activitSy, null, "银联安全支付控件未被正确安装或控件版本太旧，检查并重新安装？",
					"确定", new OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							if (dialog instanceof AlertDialog) {
								// Confirming hands the activity to installPlugin; cancelling does
								// nothing.
								UnionPayInstaller.installPlugin(activitSy);
							}
						}
					}, "取消", new OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (dialog instanceof AlertDialog) {
								;
							}
						}
					});
			// Returns before any payment is started.
			return -1;
		}
		int cmd = UnionPayInstaller.startPay(activitSy, null, null, tn,
				UPMPReleaseType);
		// 返回 -1 时提示重新安装控件
		if (cmd == -1) {
			new CommunicationThread(((MainWindowContainer)activitSy).device,
					((MainWindowContainer)activitSy).handler,
					103).start();
			showAlertDlg(activitSy, null, "银联安全支付控件未被正确安装，检查并重新安装？",
					"确定", new OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							if (dialog instanceof AlertDialog) {
								UnionPayInstaller.installPlugin(activitSy);
							}
						}
					}, "取消", new OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (dialog instanceof AlertDialog) {
								;
							}
						}
					});
			// This uses the same -1 as the version failure, so a caller cannot tell the two cases
			// apart.
			errcode = -1;
		}

		return errcode;
	}

}
