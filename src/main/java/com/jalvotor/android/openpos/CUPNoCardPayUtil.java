/*
 * Starts a card-free payment through the UnionPay plugin, after first checking that the plugin
 * package is present and recent enough. startPay and test follow the same path and differ only in
 * the transaction type string they pass ("00" versus "01"). An install prompt is shown and -1 is
 * returned in two cases: the version check asks for installation, or the plugin's own startPay
 * returns -1. Before that prompt, a CommunicationThread with code 103 is started on the host
 * window's device and handler. The Activity passed in must be a MainWindowContainer, because both
 * entry points cast it to reach those fields.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.payplugin.UnionPayInstaller;

public class CUPNoCardPayUtil {

	/**
	 * 判断控件是否需要安装（未安装或版本过旧）
	 * 
	 * @param activity
	 * @return 需要安装时返回true
	 */
	private static boolean checkPluginVersion(Activity activity) {
		// Starts false, so an installed package with versionCode 33 or higher reports no install
		// needed; for example versionCode 32 gives true.
		boolean needInstall = false;
		PackageManager pm = activity.getPackageManager();
		try {

			PackageInfo packageInfo = pm.getPackageInfo(
					"com.unionpay.uppay",
					PackageManager.GET_PERMISSIONS
							| PackageManager.GET_SIGNATURES);
			if (packageInfo.versionCode < 33)
				needInstall = true;
		} catch (PackageManager.NameNotFoundException e) {

			// A missing package is treated like an outdated one, so callers show the same install
			// prompt.
			needInstall = true;
		}
		return needInstall;
	}

	/**
	 * Each part is added only when supplied: a null or empty title or message is skipped, and a
	 * button appears only when both its text and its listener are non-null, so passing null for
	 * both buttons gives a dialog with no buttons.
	 */
	public static void showAlertDlg(Context context, String title,
			String message, String positiveText,
			DialogInterface.OnClickListener positiveListener,
			String negativeText,
			DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		if (message != null && message.length() > 0) {
			builder.setMessage(message);
		}
		if (positiveText != null && positiveListener != null) {
			builder.setPositiveButton(positiveText, positiveListener);
		}
		if (negativeText != null && negativeListener != null) {
			builder.setNegativeButton(negativeText, negativeListener);
		}
		builder.create().show();
	}

	/**
	 * Returns 0 once the plugin has been launched and -1 when an install prompt was shown instead.
	 */
	public static int startPay(final Activity activity, String payInfo) {
		int ret = 0;
		// The cast fails with ClassCastException for any other Activity type; mwt supplies the
		// device and handler for the thread started below.
		MainWindowContainer mwt = (MainWindowContainer) activity;
		if (checkPluginVersion(activity)) {
			CommunicationThread communicationThread = new CommunicationThread(
					mwt.device, mwt.handler,
					103);
			communicationThread.start();
			showAlertDlg(
					activity,
					null,
					"银联安全支付控件未被正确安装或控件版本太旧，检查并重新安装？",
					"确定", new OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							if (dialog instanceof AlertDialog) {
								// Only the confirm button calls installPlugin; cancelling just
								// closes the dialog.
								UnionPayInstaller.installPlugin(activity);
							}
						}
					}, "取消", new OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							if (dialog instanceof AlertDialog) {
							}
						}
					});
			// Returning here means the plugin's startPay is not attempted while the install prompt
			// is up.
			return -1;
		}
		// -------------------参数-----------------------
		String merchantID = null; // 商户号
		String orderID = null; // 商户的定单号
		String txnType = "00";// 交易类型
		// 控件调用
		int retCode = UnionPayInstaller.startPay(activity, merchantID,
				orderID, payInfo,
				txnType);
		// The same prompt is shown as for the version check, with a message that leaves out the
		// outdated-version wording.
		if (retCode == -1) {
			// 需要安装控件
			CommunicationThread communicationThread = new CommunicationThread(
					mwt.device, mwt.handler,
					103);
			communicationThread.start();
			CUPNoCardPayUtil.showAlertDlg(activity, null, "银联安全支付控件未被正确安装，检查并重新安装？",
					"确定", new OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							if (dialog instanceof AlertDialog) {
								UnionPayInstaller.installPlugin(activity);
							}
						}
					}, "取消", new OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							if (dialog instanceof AlertDialog) {
							}
						}
					});
			return -1;
		}
		return ret;
	}
	
	/**
	 * Runs the same flow as startPay, but passes transaction type "01" instead of "00".
	 */
	public static int test(final Activity activity, String payInfo) {
		int ret = 0;
		MainWindowContainer mwt = (MainWindowContainer) activity;
		if (checkPluginVersion(activity)) {
			CommunicationThread communicationThread = new CommunicationThread(
					mwt.device, mwt.handler,
					103);
			communicationThread.start();
			showAlertDlg(
					activity,
					null,
					"银联安全支付控件未被正确安装或控件版本太旧，检查并重新安装？",
					"确定", new OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							if (dialog instanceof AlertDialog) {
								UnionPayInstaller.installPlugin(activity);
							}
						}
					}, "取消", new OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							if (dialog instanceof AlertDialog) {
							}
						}
					});
			return -1;
		}
		// -------------------参数-----------------------
		String merchantID = null; // 商户号
		String orderID = null; // 商户的定单号
		String txnType = "01";// 交易类型
		// 控件调用
		int retCode = UnionPayInstaller.startPay(activity, merchantID,
				orderID, payInfo,
				txnType);
		if (retCode == -1) {
			// 需要安装控件
			CommunicationThread communicationThread = new CommunicationThread(
					mwt.device, mwt.handler,
					103);
			communicationThread.start();
			CUPNoCardPayUtil.showAlertDlg(activity, null, "银联安全支付控件未被正确安装，检查并重新安装？",
					"确定", new OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							if (dialog instanceof AlertDialog) {
								UnionPayInstaller.installPlugin(activity);
							}
						}
					}, "取消", new OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							if (dialog instanceof AlertDialog) {
							}
						}
					});
			return -1;
		}
		return ret;
	}

}
