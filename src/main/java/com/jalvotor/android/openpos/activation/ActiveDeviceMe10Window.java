/*
 * Runs activation for an ME10 reader, fixed as version 240. Opening LeposME10ReadCardThread with
 * snHandler starts a serial-number read, and a connect timer posts MSG_TIMEOUT to timeoutHandler
 * if no result arrives in time. When Me10MessageHandler receives the serial number, it starts
 * activation command 172. This window handles the result, and success runs command 169, which
 * picks the next window. Success, unplug, back and the failure dialogs all go through
 * releaseReader, which detaches snHandler and shuts the reader thread down.
 */
package com.jalvotor.android.openpos.activation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.CommandTask;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.LeposME10ReadCardThread;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.Timer;
import java.util.TimerTask;

public class ActiveDeviceMe10Window extends BaseWindow {
	/**
	 * Matches case 1 in Me10CardReadFailHandler, which shows the reader-failure dialog.
	 */
	private static final int MSG_TIMEOUT = 1;
	CommonChooseDialog dialog;
	ImageView cardStatusView;
	private Timer timer;
	private Me10ConnectTimeoutTask connectTask;
	private ComonProgressDialog progressDialog;
	private boolean activated;

	public ActiveDeviceMe10Window(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.active_device_me10);
	}

	@Override
	public void initWindow() {
		this.subContentIndex = 1;
        device.nLeShuaDeviceVersion = 240;
        device.setLeShuaDeviceVerion(240);
		cardStatusView = ((ImageView) mainWindowContainer
				.findViewById(R.id.imageViewCardReaderStatus));
		cardStatusView.setImageResource(R.drawable.card_reader_me10_pugin);
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new Me10TopBarListener(this));

		// If the reader is already plugged in when the window opens, this shows the connecting
		// dialog, arms the timeout and opens the reader thread with snHandler.
		if (this.device.bCardReaderPlugin) {
			// initialize device
			dialog = new CommonChooseDialog(this.mainWindowContainer,
					R.layout.connecting_device2);
			dialog.show();
			this.timer = new Timer(true);
			this.connectTask = new Me10ConnectTimeoutTask();
			timer.schedule(connectTask, device.connectWaitTime);
			LeposME10ReadCardThread.open(mainWindowContainer.application);
			LeposME10ReadCardThread.setReadSnHandler(snHandler);
		}
		// Clears the card and password handlers whether or not a reader is present.
		LeposME10ReadCardThread.setCardHandler(null);
		LeposME10ReadCardThread.setPwdHandler(null);
	}

	@Override
	public void handleCommand(int cmd, int status) {
		switch (cmd) {
		case 45:
			// A reader plugged in after the window opens shows a connecting dialog only if no
			// serial number has been read yet; otherwise it switches to the read-card image.
			// Either way the reader is reopened. No timeout is armed on this path.
			if (!LeposME10ReadCardThread.getSNGetFlag()){
				dialog = new CommonChooseDialog(
						this.mainWindowContainer,
                        R.style.commonDialog,
                        R.layout.connecting_device2,
                        new Me10ChooseHandler(this), null,
						null, null, null, null, null);
				dialog.show();
			}
			else
				cardStatusView
						.setImageResource(R.drawable.card_reader_me10_read_card);
			LeposME10ReadCardThread.open(mainWindowContainer.application);
			LeposME10ReadCardThread.setReadSnHandler(snHandler);
			break;
		case 46:
			if (dialog != null && this.mainWindowContainer != null
					&& !this.mainWindowContainer.isFinishing()) {
				dialog.dismiss();
				dialog = null;
			}
			
			cardStatusView.setImageResource(R.drawable.card_reader_me10_pugin);
			releaseReader();
			break;
		case 172:
			closeProgressDialog();
			
			// On success, 240 is stored as the default pay device and the reader is released
			// before command 169 routes onward.
			if(status == 0){
				// 激活成功
				device.userLogined = true;
				UserInfoPreferences.putBoolean2("is_gua_gua_activiated",
						true, mainWindowContainer);
				device.defaultPayDeviceID = 240;
				releaseReader();
				new CommandTask(device, this.mainWindowContainer.taskHandler, 169).start();
				
			}else {
				// 激活失败
				String errorStr = device.error_msg;

				// The failure dialog is not stored in the dialog field. Its Me10ActiveFailHandler
				// releases the reader and goes back.
				new CommonChooseDialog(this.mainWindowContainer,
                        R.style.commonDialog,
                        R.layout.choose_dialig_with_title_of_one_button,
                        new Me10ActiveFailHandler(this), "激活账号失败",
						null, errorStr, null, null, null).show();
				
				return;
			}
			break;
		case 169:
			// Application ID "5" opens the preorder window. Otherwise activeType 1 goes to window
			// 213, 2 goes to 214, and any other value stays here.
			if("5".equals(device.getStoreApplicationID())){
				mainWindowContainer.openWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER,false);
				return;
			}
			if (device.activeType == 1) {
				mainWindowContainer.changeWindow(
						213, false);
			} else if (device.activeType == 2) {
				mainWindowContainer.changeWindow(
						214, false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void doSubContentBack() {
		if (dialog != null && this.mainWindowContainer != null
				&& !this.mainWindowContainer.isFinishing()) {
			dialog.dismiss();
			dialog = null;
		}
		cancelTimers();
		releaseReader();
		mainWindowContainer.goBackTab();
	}

	/**
	 * Registered with the reader thread; Me10MessageHandler treats what 1 as a serial number and
	 * -21 as a read failure.
	 */
	Handler snHandler = new Me10MessageHandler(this);

	private Handler timeoutHandler = new Me10CardReadFailHandler(this);

	/**
	 * The cancelled Timer cannot be reused, so both fields are nulled and the next wait needs new
	 * instances. The task's cancel also dismisses the dialogs.
	 */
	final void cancelTimers() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (connectTask != null) {
			connectTask.cancel();
			connectTask = null;
		}
	}

	class Me10ConnectTimeoutTask extends TimerTask {
		/**
		 * 返回读卡器检测超时消息
		 */
		Me10ConnectTimeoutTask() {
		}

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = MSG_TIMEOUT;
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
	 * Detaches the serial-number handler first, then shuts the reader thread down.
	 */
	final void releaseReader() {
		LeposME10ReadCardThread.setReadSnHandler(null);
		LeposME10ReadCardThread.down();
	}

	/**
	 * Used by the reader-failure dialog and its back key. It releases the reader but leaves the
	 * window open.
	 */
	final void dismissAndRelease() {
		if (dialog != null && this.mainWindowContainer != null
				&& !this.mainWindowContainer.isFinishing()) {
			dialog.dismiss();
			dialog = null;
		}
		releaseReader();
	}
}
