/*
 * Runs activation for a card reader that the window first marks as version 230. When the reader is
 * plugged in (command 45), the reader manager is reinitialised, a connecting dialog is shown and a
 * one-shot timeout is armed. When reader data arrives (command 1004), activateDevice parses the
 * version and device ID from it and starts activation command 172. Success runs command 169, which
 * picks the next window from the store application ID or activeType. The timer, its task and the
 * dialog are fields shared by every command case, and cancelTasks clears all three.
 */
package com.jalvotor.android.openpos.activation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.CommandTask;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.LeShua230CheckVersion;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.Timer;
import java.util.TimerTask;

public class ActiveDevice2Window extends BaseWindow {
	/**
	 * Gets the message with what 1 that ConnectTimeoutTask posts when the connect wait runs out.
	 */
	private Handler timeoutHandler = new AdaptUnsupportedHandler(this);
	CommonChooseDialog dialog;
	Timer timer;
	ConnectTimeoutTask connectTask;
	ComonProgressDialog progressDialog;
	LeShua230CheckVersion checkVersion;
	int retryCount = 0;
	private ImageView cardStatusView;
	private static final int REQUEST_CODE = 1;

	public ActiveDevice2Window(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.active_device2);
	}

	@Override
	public void handleCommand(int cmd, int status) {
		switch (cmd) {
		case 45:
		{
			// Runs only for a reader that is not yet initialised; for an initialised one, command
			// 45 does nothing here.
			if(!device.stateInitialized){
			// Cancels any earlier timeout first, so at most one connect timer is pending when a
			// new one is scheduled below.
			cancelTasks();
			// Stops any running transfer before the manager is reinitialised with the container's
			// two handlers.
			device.stopSendDataByIxdevoReaderWriterManager();
			device.initializeIxdevoReaderWriterManager(
					mainWindowContainer.handlerM,
					mainWindowContainer.handlerO);
			// The isFinishing check keeps dismiss from running against a closing activity; the
			// same guard is used before every dismiss in this window.
			if (dialog != null && this.mainWindowContainer != null
					&& !this.mainWindowContainer.isFinishing()) {
				dialog.dismiss();
				dialog = null;
			}
			dialog = new CommonChooseDialog(mainWindowContainer,
					R.layout.connecting_device2);
			dialog.show();
			// Timer(true) runs on a daemon thread; schedule with a long delay fires the task once,
			// connectWaitTime milliseconds later.
			this.timer = new Timer(true);
			this.connectTask = new ConnectTimeoutTask();
			timer.schedule(connectTask, device.connectWaitTime);
			}
		}
			break;
		case 46:
        {
        	// Clearing stateInitialized makes the next command 45 reinitialise the reader rather
        	// than skip it.
        	device.stateInitialized = false;
			closeProgressDialog();
			if (dialog != null && this.mainWindowContainer != null
					&& !this.mainWindowContainer.isFinishing()) {
				dialog.dismiss();
				dialog = null;
			}
			// Cancels the timeout so it cannot fire after the reader is removed.
			cancelTasks();
			cardStatusView.setImageResource(R.drawable.card_reader_200_pugin);
        }
			break;
		case 169:
			if (dialog != null && this.mainWindowContainer != null
					&& !this.mainWindowContainer.isFinishing()) {
				dialog.dismiss();
				dialog = null;
			}
			// One-shot flag: it is cleared before goBackTab, so the extra back step happens at
			// most once per set.
			if(device.bNeedBackOnce){
				device.bNeedBackOnce = false;
				mainWindowContainer.goBackTab();
			}
			// Store application ID "5" opens the preorder window and returns early, skipping the
			// activeType routing below.
			if("5".equals(device.getStoreApplicationID())){
				mainWindowContainer.openWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, false);
				return;
			}
			// activeType 1 goes to window 143 and 2 to window 152; any other value leaves the
			// current window open.
			if(device.activeType == 1)
				mainWindowContainer.changeWindow(143, false);
			else if(device.activeType == 2)
				mainWindowContainer.changeWindow(152, false);
			break;
		case 172:
			closeProgressDialog();
			// Status 0 means success and goes to onActivateResult; any other status shows the
			// server error text in a one-button dialog.
			if(status == 0){
				onActivateResult(status);
				return;
			}
			String errorStr = device.error_msg;
			
			dialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
					R.layout.choose_dialig_with_title_of_one_button,
					new AdaptDismissHandler(this), "激活账号失败",
					null, errorStr, null, null, null);
			dialog.show();
			break;
		case 1004:
			// Command 1004 is the reply code passed by activateDevice's data request; the timeout
			// is cancelled and activateDevice runs again to read the returned data.
			cancelTasks();
			if (dialog != null && this.mainWindowContainer != null
					&& !this.mainWindowContainer.isFinishing()) {
				dialog.dismiss();
				dialog = null;
			}
			this.doCollectUserClickReoprt(86);
			cardStatusView.setImageResource(R.drawable.card_reader_200_read_card);
			activateDevice();
			break;
		default:
			break;
		}
	}

	@Override
	public void initWindow() {
		TopBar topBar = (TopBar) mainWindowContainer
				.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new AdaptTopBarListener(this));
		// Sets 230 as the starting version; activateDevice overwrites it with the version read
		// from the reader.
		device.nLeShuaDeviceVersion = 230;
		device.setLeShuaDeviceVerion(230);
		cardStatusView=((ImageView) mainWindowContainer.findViewById(R.id.imageViewCardReaderStatus));
		// With no reader plugged in nothing starts here; command 45 starts the connection later.
		if (this.device.bCardReaderPlugin) {
			closeProgressDialog();
			if (!device.stateInitialized) {
				device.stopSendDataByIxdevoReaderWriterManager();
				// initialize device
				device.initializeIxdevoReaderWriterManager(
						mainWindowContainer.handlerM,
						mainWindowContainer.handlerO);
				this.dialog = new CommonChooseDialog(this.mainWindowContainer,
						R.layout.connecting_device2);
				this.dialog.show();
				this.timer = new Timer(true);
				this.connectTask = new ConnectTimeoutTask();
				timer.schedule(connectTask, device.connectWaitTime);
			} else {
				activateDevice();
			}
		}
	}

	@Override
	public void hideWindow() {
		// Cancels the timeout so it cannot post to this window after it is hidden.
		this.cancelTasks();
	}
	final void activateDevice() {
		this.mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.active_title),mainWindowContainer.getString(R.string.active_content));
		String data = device.cardReaderWriterReturnData;
		// The first two characters are parsed as hex, so "0A" gives version 10, and a non-hex
		// prefix throws NumberFormatException. Characters 10 to 17 become the device ID. For
		// example, a 20-character reply yields the 8 characters at indexes 10–17, while a reply
		// shorter than 18 gets "00000000".
		if (data != null && data.length() >= 2) {
			int version = Integer.parseInt(data.substring(0, 2), 16);
			device.nLeShuaDeviceVersion = version;
			device.setLeShuaDeviceVerion(version);
			if (data.length() >= 18)
				device.strSelectedDeviceID = data.substring(10, 18);
			else
				device.strSelectedDeviceID = "00000000";
			device.deviceID = device.strSelectedDeviceID;
			showProgressDialog("提示", "正在激活,请稍候...");
				new CommandTask(device, mainWindowContainer.taskHandler,172).start();
		} else {
			// With fewer than two characters of data, it asks the reader for data with reply codes
			// 1004 and 1005. When 1004 arrives, handleCommand calls this method again.
			device.sendDataByIxdevoReaderWriterManager(mainWindowContainer.taskHandler,1004, 1005, "", 0);
		}
	}

	/**
	 * handleCommand calls this only with status 0, so in this window the else branch runs only if
	 * another caller passes a non-zero status.
	 */
	private void onActivateResult(int status) {
		if (status == 0) {
			device.userLogined = true;
			// Persists the activated flag before command 169 starts, so it is saved even if
			// routing fails.
			UserInfoPreferences.putBoolean2("is_gua_gua_activiated",
					true, mainWindowContainer);
			new CommandTask(device, mainWindowContainer.taskHandler,
					169).start();
		} else {
			CommonUtils.showCommonDialog(mainWindowContainer, "",
					device.error_msg + device.error_tip);
		}
	}

	Handler mainHandler = new AdaptResultHandler(this);
	View.OnClickListener clickListener = new AdaptClickListener(this);

	/**
	 * A cancelled java.util.Timer cannot schedule again, so both fields are nulled and each new
	 * wait creates a fresh Timer and task. Cancelling the task also closes the dialogs through the
	 * override below.
	 */
	final void cancelTasks() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (connectTask != null) {
			connectTask.cancel();
			connectTask = null;
		}
	}

	/**
	 * One-shot task that reports the connect timeout to timeoutHandler.
	 */
	class ConnectTimeoutTask extends TimerTask {
		/**
		 * 返回读卡器检测超时消息
		 */
		ConnectTimeoutTask() {
		}

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			timeoutHandler.sendMessage(msg);
		}

		@Override
		public boolean cancel() {
			closeProgressDialog();
			if (dialog != null
					&& mainWindowContainer != null
					&& !mainWindowContainer.isFinishing()) {
				dialog.dismiss();
				dialog = null;
			}
			LogUtil.dLong("Activited mIntializeTimeTask cancel");
			return true;
		}
	}

	/**
	 * Stops the reader transfer first, then removes the loading shown by activateDevice, then
	 * leaves the tab.
	 */
	final void stopDeviceAndBack() {
		device.stopSendDataByIxdevoReaderWriterManager();
		mainWindowContainer.dismissLoading();
		mainWindowContainer.goBackTab();
	}
	final void releaseDialogs() {
		// Each release is null-checked, so this can run whether or not the dialog or version
		// checker was ever created.
		if(progressDialog != null)
			progressDialog.dismiss();
		if(checkVersion != null)
			checkVersion.onStop();
	}
}
