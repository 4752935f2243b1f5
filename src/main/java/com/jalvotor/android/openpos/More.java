/*
 * Runs the "more" tab page: it binds the page's buttons to the container as listener, then routes
 * each click by view id to a window-state change, a phone call, a web page shown in state 118, a
 * separate activity, or a version check. Screens that need a signed-in user check
 * device.userLogined; when it is false, the target state is saved with setTabContentToFoward and
 * state 18 is shown instead. The version check runs on a CommunicationThread and is handled in
 * handleCommand with command 1, where a non-zero result offers an update dialog. Confirming it
 * starts downFile on a worker thread, which posts back to handlerDownload so that down and update
 * close the progress dialog, check the APK's signature and launch the installer.
 */
package com.jalvotor.android.openpos;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Proxy;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.Toast;

import com.jalvotor.android.openpos.guidedevices.GuideDevicesActivity01;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.CommonChooseDialogWithOutHtml;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

public class More extends TabContent {
	private Button buttonGetHelp;
	private Button buttonLepass;
	private Button buttonGetUpdate;
	private Button buttonContactUs;
	private Button buttonAboutUs;
	private Button buttonNfcGuide;
	private Button buttonGuideDevice;
	private Button buttonLogin, buttonLogout;

	/**
	 * Only passes the layout id to TabContent; the button fields stay null until initWindow looks
	 * them up.
	 */
	public More(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.more);
	}

	@Override
	public void handleCommand(int command, int param) {
		// Command 1 matches the code given to CommunicationThread by the update button, and param
		// carries that thread's result; any other command is ignored.
		switch (command) {
		case 1:
			handleCheckVersionCommand(param);
			break;
		default:
			break;
		}
	}

	@Override
	public void doClick(int buttonID) {
		Intent intent;
		switch (buttonID) {
		// The two literal ids share the sign-in guard: if already signed in, go straight to state
		// 79 (or 117 below), otherwise store that state as the forward target and show state 18
		// first.
		case 2131166648:
			if (device.userLogined) {
				mainWindowContainer.changeToWindowState(79, true);
			} else {
				mainWindowContainer.setTabContentToFoward(79);
				mainWindowContainer.changeToWindowState(18, true);
			}
			break;
		case 2131166651:
			if (device.userLogined) {
				mainWindowContainer.changeToWindowState(117, true);
			} else {
				mainWindowContainer.setTabContentToFoward(117);
				mainWindowContainer.changeToWindowState(18, true);
			}
			break;
		case R.id.more_buttonLogin:
			doButtonLogin();
			break;
		case R.id.more_buttonContactUs:
			doCollectUserClickReoprt(67);
			// ACTION_CALL places the call at once instead of opening the dialer, which needs the
			// CALL_PHONE permission.
			intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "400-000-0000"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mainWindowContainer.startActivity(intent);
			break;
		case R.id.more_buttonGetUpdate:
			doCollectUserClickReoprt(66);
			// The progress dialog is shown before the thread starts; the thread gets the
			// container's handler and command 1.
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296426),
					mainWindowContainer.getString(R.string.msg_communicationwith_service));
			new CommunicationThread(device, mainWindowContainer.handler, 1).start();
			break;
		case R.id.more_buttonAboutUs:
			doCollectUserClickReoprt(65);
			mainWindowContainer.changeToWindowState(14, true);
			break;
		case R.id.more_buttonHelp:
			doCollectUserClickReoprt(64);
			mainWindowContainer.changeToWindowState(84, true);
			break;
        case R.id.more_buttonNfcGuide:
			// Both web-page buttons reuse state 118 and differ only in the URL and title written
			// to the shared device just before the switch.
			mainWindowContainer.device.moreViewUrl = AppConfig.SERVER_URL + "/statement_other.html";
			mainWindowContainer.device.moreViewTitle = "二维码或NFC支付指引";
			mainWindowContainer.changeToWindowState(118, true);
            break;
		case R.id.more_buttonLePass:
			mainWindowContainer.device.moreViewUrl = AppConfig.SERVER_URL + "/wap/lepass/";
			mainWindowContainer.device.moreViewTitle = "什么是乐Pass?";
			mainWindowContainer.changeToWindowState(118, true);
			break;
        case R.id.more_buttonGuideDevices:
            // Unlike the other buttons, this opens a separate activity rather than changing the
            // window state.
            mainWindowContainer.startActivityFromMain(GuideDevicesActivity01.class);
            break;
		case R.id.more_buttonSuggestion:
			mainWindowContainer.changeToWindowState(135, true);
			break;

		default:
			break;
		}
	}

	/**
	 * Sets forward target 0 unconditionally, with no userLogined check, then shows state 18
	 * without the flag the other paths pass as true.
	 */
	private void doButtonLogin() {
		mainWindowContainer.setTabContentToFoward(0);
		mainWindowContainer.changeToWindowState(18, false);
	}

	/**
	 * Resets the store and amount fields on the shared device and sets CardBagWindow's static
	 * flags before navigating, then applies the sign-in guard with target 0.
	 */
	private void doMyCard() {
		doCollectUserClickReoprt(112);
		device.callType = 0;
		device.setStoreApplicationID("15");
		device.setStoreApplicationUserID("");
		device.setStoreApplicationUserName("");
		device.setAmountString("");
		CardBagWindow.needsQuery = true;
		device.bFluse = true;
		CardBagWindow.autoLoadEnabled = true;
		if (device.userLogined) {
			mainWindowContainer.changeToWindowState(0, false);
		} else {
			mainWindowContainer.setTabContentToFoward(0);
			mainWindowContainer.changeToWindowState(18, true);
		}
	}

	/**
	 * Same sign-in guard with target 29, passing false when already signed in.
	 */
	private void doUserPushInfo() {
		doCollectUserClickReoprt(9);
		if (device.userLogined) {
			mainWindowContainer.changeToWindowState(29, false);
		} else {
			mainWindowContainer.setTabContentToFoward(29);
			mainWindowContainer.changeToWindowState(18, true);
		}
	}

	private void doMore() {
		doCollectUserClickReoprt(6);
		mainWindowContainer.changeToWindowState(12, false);
	}

	private void handleCheckVersionCommand(int result) {
		CommonChooseDialog commonChooseDialog;
		// A zero result shows a plain prompt whose handler ignores every message, so it starts no
		// download.
		if (result == 0) {
			commonChooseDialog = new CommonChooseDialog(mainWindowContainer, R.style.Theme_dialog,
					R.layout.common_dialog_prarmpt, new Handler() {
						public void handleMessage(Message msg) {

						}
					});
			commonChooseDialog.show();
		} else {
			// With no server tip (null or empty), the fixed tip string resource is shown;
			// otherwise the server's own text goes to the variant below.
			if (device.strShowUpdateTip == null || device.strShowUpdateTip.equals("")) {
				dialog = new CommonChooseDialog(mainWindowContainer, R.style.Theme_dialog,
						R.layout.common_dialogwithwebview, new Handler() {
							public void handleMessage(Message msg) {
								if (msg.what == 1) {
									// progressDialog must exist before downFile runs, because
									// downFile calls show() on it first.
									progressDialog = new ProgressDialog(mainWindowContainer);
									progressDialog.setTitle(mainWindowContainer.getResources().getString(R.string.note));
									progressDialog.setMessage(mainWindowContainer.getResources().getString(
											R.string.msg_downloading));
									progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
									downFile(AppConfig.SERVER_URL + "/download/leshua.apk");
								}
							}
						}, mainWindowContainer.getResources().getString(R.string.version_update),
						mainWindowContainer.getResources().getString(R.string.version_update_tip),
						mainWindowContainer.getResources().getString(R.string.ok),
						mainWindowContainer.getResources().getString(R.string.cancel));
			} else {
				// This variant receives device.strShowUpdateTip as its body text and an extra true
				// argument; its confirm path matches the one above.
				dialog = new CommonChooseDialogWithOutHtml(mainWindowContainer, R.style.Theme_dialog,
						R.layout.common_dialogwithwebview, new Handler() {
							public void handleMessage(Message msg) {
								if (msg.what == 1) {
									progressDialog = new ProgressDialog(mainWindowContainer);
									progressDialog.setTitle(mainWindowContainer.getResources().getString(R.string.note));
									progressDialog.setMessage(mainWindowContainer.getResources().getString(
											R.string.msg_downloading));
									progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
									downFile(AppConfig.SERVER_URL + "/download/leshua.apk");
								}
							}
						}, mainWindowContainer.getResources().getString(R.string.version_update),
						device.strShowUpdateTip, mainWindowContainer.getResources().getString(R.string.ok),
						mainWindowContainer.getResources().getString(R.string.cancel), true);
			}
			// dialog is one shared field, so each check result replaces the previous reference.
			dialog.show();
		}

	}

	/**
	 * Created with the object, so it posts to the thread that built this page; the download thread
	 * uses it to return to that thread.
	 */
	private Handler handlerDownload = new Handler();
	/**
	 * Set to null after each cancel so that a later dismiss path skips it.
	 */
	ProgressDialog progressDialog;
	private Dialog dialog;
	ArrayList<HashMap<String, Object>> listItem;

	/**
	 * Reads the fixed /sdcard path; a file whose signature does not match this app gets an error
	 * toast and is never opened.
	 */
	void update() {
		File apkFile = new File("/sdcard/leshua.apk");
		if (!Welcome.isSignedLikeThisApp(mainWindowContainer, apkFile)) {
			CommonUtils.showToastRes(mainWindowContainer, R.string.getresponserror);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		mainWindowContainer.startActivity(intent);
		// Exits right after handing the APK to the installer.
		Util.exit(mainWindowContainer, device, mainWindowContainer.deviceIndex);
		return;
	}

	/**
	 * Runs on handlerDownload's thread, so the dialog is dismissed there before update starts the
	 * install.
	 */
	void down() {
		handlerDownload.post(new Runnable() {
			public void run() {
				if (null != progressDialog) {
					progressDialog.cancel();
					progressDialog = null;
				}
				update();
			}
		});
	}

	void downFile(final String url) {
		progressDialog.show();
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				// A proxy is set only when Wi-Fi is off and the system reports a non-empty default
				// host.
				if (!device.isWifiEnabled) {
					String proxy = Proxy.getDefaultHost();
					if (proxy != null && proxy.length() > 0) {
						int port = Proxy.getDefaultPort();
						HttpHost host = new HttpHost(proxy, port);
						get.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, host);
					}
				}
				HttpResponse response;
				int count = 0;
				InputStream is = null;
				FileOutputStream fileOutputStream = null;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					is = entity.getContent();
					if (is != null) {
						int i = -1;
						// Saved in the external storage root, which update later reads from the
						// fixed /sdcard path.
						File file = new File(Environment.getExternalStorageDirectory(), "leshua.apk");
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						// Copies in 1024-byte chunks until read returns -1; a 2500-byte body, for
						// example, is read as 1024, 1024 and 452.
						while ((i = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, i);
							count += i;
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// Called only after the stream is flushed and closed, so the installer sees
					// the whole file.
					down();
				} catch (Exception e) {
					e.printStackTrace();
					handlerDownload.post(new Runnable() {
						public void run() {
							if (null != progressDialog) {
								progressDialog.cancel();
								progressDialog = null;
							}
							Toast.makeText(mainWindowContainer, "下载失败", Toast.LENGTH_SHORT).show();
						}
					});
				} finally {
					// Closes both streams on every path, including the output stream already
					// closed on success.
					CommonUtils.closeQuietly(is);
					CommonUtils.closeQuietly(fileOutputStream);
				}
			}
		}.start();
	}

	@Override
	public void initWindow() {
		// Runs each time the page is opened, resetting DeviceInterfaceType and logging view report
		// 63.
		device.DeviceInterfaceType = 0;
		doCollectUserClickReoprt(63);
		((TopBar) mainWindowContainer.findViewById(R.id.top_banner1)).setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void leftBtnClick() {
				// Only the left top-bar button acts; the two right buttons do nothing.
				mainWindowContainer.backButton();
			}

			@Override
			public void rightBtn1Click() {
			}

			@Override
			public void rightBtn2Click() {
			}
		});
		buttonLogout = (Button) mainWindowContainer.findViewById(R.id.more_buttonLogout);
		buttonLogin = (Button) mainWindowContainer.findViewById(R.id.more_buttonLogin);
		// Every button registers the container as its listener, so clicks reach this class only
		// through the container.
		buttonLogout.setOnClickListener(mainWindowContainer);
		buttonLogin.setOnClickListener(mainWindowContainer);

		buttonGetHelp = (Button) mainWindowContainer.findViewById(R.id.more_buttonHelp);
		buttonGetHelp.setOnClickListener(mainWindowContainer);

		buttonAboutUs = (Button) mainWindowContainer.findViewById(R.id.more_buttonAboutUs);
		buttonAboutUs.setOnClickListener(mainWindowContainer);

		buttonGetUpdate = (Button) mainWindowContainer.findViewById(R.id.more_buttonGetUpdate);
		buttonGetUpdate.setOnClickListener(mainWindowContainer);

		buttonContactUs = (Button) mainWindowContainer.findViewById(R.id.more_buttonContactUs);
		buttonContactUs.setOnClickListener(mainWindowContainer);

		buttonNfcGuide = (Button) mainWindowContainer.findViewById(R.id.more_buttonNfcGuide);
		buttonNfcGuide.setOnClickListener(mainWindowContainer);
        buttonGuideDevice = (Button) mainWindowContainer.findViewById(R.id.more_buttonGuideDevices);
        buttonGuideDevice.setOnClickListener(mainWindowContainer);

		buttonLepass = (Button) mainWindowContainer.findViewById(R.id.more_buttonLePass);
		buttonLepass.setOnClickListener(mainWindowContainer);
	}

}
