/*
 * Screen whose buttons use the container as click listener, with doClick routing clicks to other
 * windows, a support call or an update check. The update runs through several steps. Command 1's
 * result reaches handleUpdateCheck, which shows a dialog. Its handler creates progressDialog and
 * requests the version file. VersionCheckResponseHandler then calls downloadApk, which starts
 * ApkDownloadThread2. onDownloadFinished or onDownloadFailed posts back through handler, and a
 * successful download ends in installApk. progressDialog is shared by these classes and set to
 * null once cancelled.
 */
package com.jalvotor.android.openpos;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Button;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.CommonChooseDialogWithOutHtml;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.leshua.Device;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MoreWindow extends BaseWindow {

	private Button logoutButton, loginButton, getHelpButton, aboutUsButton, getUpdateButton, contactUsButton;
	private Button nfcGuideButton;
	private Button lepassButton;
	private Button guideDeviceButton;
	/**
	 * Created by the update dialog handlers, shown in downloadApk, and cancelled and cleared by
	 * ApkInstallRunnable or onDownloadFailed.
	 */
	ProgressDialog progressDialog;

	ArrayList<HashMap<String, Object>> items;

	private Dialog updateDialog;

	/**
	 * Built when the window is constructed, so it posts to that thread's looper; the download
	 * callbacks use it to leave the worker thread.
	 */
	private Handler handler = new Handler();

	public MoreWindow(Context context, MainWindowContainer container) {
		super(context, container, R.layout.more);
	}

	@Override
	public void initWindow() {
		device.DeviceInterfaceType = 0;
		
		// Records a usage report with code 63 when the window is set up; doClick reports 64 to 67
		// for its buttons.
		doCollectUserClickReoprt(63);
		
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new MoreWindowTopBarListener(this));
		
		logoutButton = (Button) mainWindowContainer.findViewById(R.id.buttonLogout);
		loginButton = (Button) mainWindowContainer.findViewById(R.id.buttonLogin);
		// Each button uses the container, not this window, as its click listener.
		logoutButton.setOnClickListener(mainWindowContainer);
		loginButton.setOnClickListener(mainWindowContainer);

		getHelpButton = (Button) mainWindowContainer.findViewById(R.id.buttonGetHelp);
		getHelpButton.setOnClickListener(mainWindowContainer);

		aboutUsButton = (Button) mainWindowContainer.findViewById(R.id.buttonAboutUs);
		aboutUsButton.setOnClickListener(mainWindowContainer);

		getUpdateButton = (Button) mainWindowContainer.findViewById(R.id.buttonGetUpdate);
		getUpdateButton.setOnClickListener(mainWindowContainer);

		contactUsButton = (Button) mainWindowContainer.findViewById(R.id.buttonContactUs);
		contactUsButton.setOnClickListener(mainWindowContainer);

		nfcGuideButton = (Button) mainWindowContainer.findViewById(R.id.buttonNfcGuide);
		nfcGuideButton.setOnClickListener(mainWindowContainer);

		guideDeviceButton = (Button) mainWindowContainer.findViewById(R.id.buttonGuideDevice);
		guideDeviceButton.setOnClickListener(mainWindowContainer);
		
		lepassButton = (Button) mainWindowContainer.findViewById(R.id.buttonLepass);
		lepassButton.setOnClickListener(mainWindowContainer);
		
	}

	@Override
	public void handleCommand(int commandName, int result) {
		switch (commandName) {
		case 1:
			handleUpdateCheck(result);
			break;
		}
	}

	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.buttonLogin:
			showLogin();
			break;
		case R.id.buttonGetHelp:
			doCollectUserClickReoprt(64);
			
			mainWindowContainer.changeWindow(84, true);
			break;
		case R.id.buttonNfcGuide:
			// The URL and title are written to the shared device before window 118 is opened.
			PosApplication.getInstance().getDevice().moreViewUrl = Device.NFC_URL;
			PosApplication.getInstance().getDevice().moreViewTitle = "二维码或NFC支付指引";
			mainWindowContainer.changeWindow(118,
					true);
			break;
		case R.id.buttonLepass:
			PosApplication.getInstance().getDevice().moreViewUrl = UrlConfig.lepassUrl;
			PosApplication.getInstance().getDevice().moreViewTitle = "什么是乐Pass?";
			mainWindowContainer.changeWindow(118, true);
			break;
		case R.id.buttonGetUpdate:
			doCollectUserClickReoprt(66);
			
			// Shows a cancelable loading view, then runs command 1 on a CommandTask that reports
			// to the container's task handler.
			mainWindowContainer.showCancelableLoading(
					mainWindowContainer.getString(R.string.check_version_title),
					mainWindowContainer.getString(R.string.check_version_content));
			new CommandTask(device, mainWindowContainer.taskHandler, 1).start();

			break;
		case R.id.buttonAboutUs:
			doCollectUserClickReoprt(65);
			
			mainWindowContainer.changeWindow(14, true);
			break;
		case R.id.buttonContactUs:
			
			doCollectUserClickReoprt(67);
			
			// Dials the support number from string resources straight away with ACTION_CALL; the
			// intent carries FLAG_ACTIVITY_NEW_TASK.
			String custom_phone_number = mainWindowContainer.getString(R.string.leshua_custom_phone_number);
			Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + custom_phone_number));
			call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mainWindowContainer.startActivity(call);
			break;
		case R.id.buttonDeviceManager:
			if (!device.userLogined) {
				mainWindowContainer.setPendingWindow(79);
				mainWindowContainer.changeWindow(18, true);
			} else {
				mainWindowContainer.changeWindow(79, true);
			}
			break;
		case R.id.buttonUserDialog:
			
			if (!device.userLogined) {
				mainWindowContainer.setPendingWindow(117);
				mainWindowContainer.changeWindow(18, true);
			} else {
				mainWindowContainer.changeWindow(117, true);
			}
			break;
		case R.id.buttonCardGuide:
			mainWindowContainer.changeWindow(135, true);
			break;
		}
	}

	/**
	 * Clears the device's store application user fields and amount, sets its application ID and
	 * marks the card bag for re-query in CardBagWindow and in preferences. It then opens window 0,
	 * through window 18 when no user is signed in.
	 */
	private void startLoginFlow() {
		doCollectUserClickReoprt(112);
		device.callType = 0;
		device.setStoreApplicationID("15");
		device.setStoreApplicationUserID("");
		device.setStoreApplicationUserName("");
		device.setAmountString("");
		CardBagWindow.needsQuery = true;
		UserInfoPreferences.putBoolean2("need_refresh_card_bag", true, mainWindowContainer);
		CardBagWindow.autoLoadEnabled = true;

		if (!device.userLogined) {
			mainWindowContainer.setPendingWindow(0);
			mainWindowContainer.changeWindow(18, true);
		} else {
			mainWindowContainer.changeWindow(0, false);
		}
	}

	/**
	 * Result 0 shows a confirm dialog whose handler ignores every message; any other result shows
	 * an update dialog kept in updateDialog. A null or empty device.strShowUpdateTip uses the
	 * standard update text with PlainUpdateProgressHandler. Otherwise the tip text is shown in
	 * CommonChooseDialogWithOutHtml with TipUpdateProgressHandler.
	 */
	private void handleUpdateCheck(int result) {
		if (result == 0) {
			new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
					R.layout.confirm_dialog_without_title, new MoreWindowNoopHandler(this)).show();
		} else {
			if (device.strShowUpdateTip == null || device.strShowUpdateTip.equals("")) {
				updateDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
						R.layout.update_dialog, new PlainUpdateProgressHandler(this), mainWindowContainer
								.getResources().getString(R.string.update_title),// 标题
						mainWindowContainer.getResources().getString(R.string.have_update_content),// 内容
						mainWindowContainer.getResources().getString(R.string.hava_update_ok_text),// 确定按钮
						mainWindowContainer.getResources().getString(R.string.hava_update_cancle_text));// 取消按钮
			} else {
				updateDialog = new CommonChooseDialogWithOutHtml(mainWindowContainer, R.style.commonDialog,
						R.layout.update_dialog, new TipUpdateProgressHandler(this), mainWindowContainer
								.getResources().getString(R.string.update_title),// 标题
						device.strShowUpdateTip,// 内容
						mainWindowContainer.getResources().getString(R.string.hava_update_ok_text),// 确定按钮
						mainWindowContainer.getResources().getString(R.string.hava_update_cancle_text)// 取消按钮
						, true);
			}
			updateDialog.show();
		}
	}

	/**
	 * Called by VersionCheckResponseHandler once a download URL is found. progressDialog must
	 * already exist here, which the update dialog handlers ensure before requesting the version
	 * file.
	 */
	void downloadApk(String downloadUrl) {
		progressDialog.show();
		ApkDownloadThread2 apkDownloadThread = new ApkDownloadThread2(this, downloadUrl);
		apkDownloadThread.start();
	}

	/**
	 * Runs on the download thread, so the install step is posted to handler rather than touching
	 * dialogs there.
	 */
	void onDownloadFinished() {
		handler.post(new ApkInstallRunnable(this));
	}

	/**
	 * Also called on the worker thread; the posted task cancels and clears progressDialog and
	 * shows a short failure toast.
	 */
	void onDownloadFailed() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.cancel();
					progressDialog = null;
				}
				Toast.makeText(mainWindowContainer, "下载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Installation goes ahead only if Welcome.isSignedLikeThisApp accepts the file; otherwise an
	 * error toast is shown. On success the installer is opened with ACTION_VIEW and the
	 * package-archive MIME type, and then the app exits.
	 */
	void installApk() {
		File apkFile = new File("/sdcard/leshua.apk");
		if (!Welcome.isSignedLikeThisApp(mainWindowContainer, apkFile)) {
			CommonUtils.showToastRes(mainWindowContainer, R.string.getresponserror);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		mainWindowContainer.startActivity(intent);
		CommonUtils.exitApp(mainWindowContainer, device, mainWindowContainer.deviceIndex);
	}

	/**
	 * One response handler for the version file request, shared by both update dialog handlers.
	 */
	AsyncHttpResponseHandler downloadResponseHandler = new VersionCheckResponseHandler(this);

	/**
	 * Sets window 0 as pending and opens window 18 without checking whether a user is signed in.
	 */
	private void showLogin() {
		mainWindowContainer.setPendingWindow(0);
		mainWindowContainer.changeWindow(18, false);
	}

	/**
	 * Reports code 9 and opens window 29, through window 18 when no user is signed in.
	 */
	private void openAccountPage() {
		doCollectUserClickReoprt(9);
		
		if (!device.userLogined) {
			mainWindowContainer.setPendingWindow(29);
			mainWindowContainer.changeWindow(18, true);
		} else {
			mainWindowContainer.changeWindow(29, false);
		}
	}

	/**
	 * Reports code 6 and opens window 12.
	 */
	private void openBackPage() {
		
		doCollectUserClickReoprt(6);
		
		mainWindowContainer.changeWindow(12, false);
	}

}
