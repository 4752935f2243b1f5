/*
 * Runs the card-reader activation window. initWindow shows a waiting dialog, arms a one-shot timer
 * and opens LeposME10ReadCardThread with mReadSnHandler. A serial that arrives in time cancels the
 * timer, stops the reader and starts CommunicationThread with request 172. handleCommand turns
 * that result into request 169 and then a move to the next window. If the timer fires first,
 * mTimeHandler shows a retry dialog. All these paths share mConectDialog and replace it as the
 * state changes.
 */
package com.jalvotor.android.openpos.activeDvice;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.jalvotor.android.openpos.CommunicationThread;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.phone.LeposME10ReadCardThread;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.Timer;

public class ActiveDeviceME10 extends TabContent {
	
	/**
	 * 激活
	 * */
	private boolean deviceMachOK;
	private ComonProgressDialog machDialog;
	CommonChooseDialog mConectDialog;
	ImageView mDeviceIcon;
	/**
	 * Runs on the thread that built this window. what 1 carries the serial as a String in obj, and
	 * what -21 reports that the reader gave none.
	 */
	Handler mReadSnHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The timer and any queued timeout message are cleared first, so the timeout
				// dialog cannot appear after the serial has arrived.
				cleanTimer();
				mTimeHandler.removeMessages(INIT_TIME_OVER);
				if (mConectDialog != null) {
					mConectDialog.dismiss();
				}
				device.deviceID = (String) msg.obj;
				// Clearing the reader's serial handler here stops a repeated serial from starting
				// a second activation.
				closeLepos();
				CommunicationThread cmuTh = new CommunicationThread(device,
						mainWindowContainer.handler,
						172);
				cmuTh.start();
				mDeviceIcon.setImageResource(2130837626);
				showProgressDialog("提示", "正在激活,请稍候...");
				break;
			case -21:
				mConectDialog = new CommonChooseDialog(mainWindowContainer,
						2131361798, 2130903109,
						new Handler() {
							@Override
							public void handleMessage(Message msg) {
								mConectDialog.dismiss();
							}
						}, null, null, "获取乐刷2.5设备失败，请重新插入", null, null, null);
				mConectDialog.show();
				break;
			default:
				break;
			}
		};
	};

	private Timer mIntializeMaxTimer;
	private IntializeTimeTask mIntializeTimeTask;

	/**
	 * IntializeTimeTask sends the literal 1, so this value must stay 1.
	 */
	private static final int INIT_TIME_OVER = 1;
	Handler mTimeHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_TIME_OVER:
				cleanTimer();
				closeProgressDialog();

				if (mConectDialog != null && mainWindowContainer != null
						&& !mainWindowContainer.isFinishing()) {
					mConectDialog.dismiss();
					mConectDialog = null;
				}

				mConectDialog = new CommonChooseDialog(mainWindowContainer,
						2131361798, 2130903119,
						new Handler() {
							@Override
							public void handleMessage(Message msg) {
								// Button 0 only closes the dialog. Any other button also shuts the
								// reader down through doBackWindowsState.
								switch (msg.what) {
								case 0: {// 取消
									if (mConectDialog != null
											&& mainWindowContainer != null
											&& !mainWindowContainer
													.isFinishing()) {
										mConectDialog.dismiss();
										mConectDialog = null;
									}
									break;
								}
								default:
									doBackWindowsState();
									break;
								}
							}
						}, null, null, "读卡器识别失败，请重新拔插后再试。", null, "取消",
						"确定");
				mConectDialog.show();
				mConectDialog
						.setOnKeyListener(new DialogInterface.OnKeyListener() {

							public boolean onKey(DialogInterface dialog,
									int keyCode, KeyEvent event) {
								// A Back key-down is consumed and handled like the confirm button.
								// Every other key is left to the dialog.
								if (keyCode == KeyEvent.KEYCODE_BACK
										&& event.getAction() == KeyEvent.ACTION_DOWN) {
									doBackWindowsState();
								} else {
									return false;
								}
								return true;
							}
						});
				break;
			default:
				break;
			}
		};
	};

	public ActiveDeviceME10(Context context, MainWindowContainer container) {
		super(context, container, 2130903046);
	}

	/**
	 * Each field is set to null after use, so repeated calls do nothing. Cancelling the task also
	 * closes the progress dialog and dismisses mConectDialog through IntializeTimeTask.cancel.
	 */
	final void cleanTimer() {
		if (mIntializeMaxTimer != null) {
			mIntializeMaxTimer.cancel();
			mIntializeMaxTimer = null;
		}
		if (mIntializeTimeTask != null) {
			mIntializeTimeTask.cancel();
			mIntializeTimeTask = null;
		}
	}

	final void closeLepos() {
		LeposME10ReadCardThread.setReadSnHandler(null);
		LeposME10ReadCardThread.down();
	}

	/**
	 * Closes the dialog and the reader but, unlike doSubContentBack, stays in this window.
	 */
	final void doBackWindowsState() {// 返回操作
		if (mConectDialog != null && mainWindowContainer != null
				&& !mainWindowContainer.isFinishing()) {
			mConectDialog.dismiss();
			mConectDialog = null;
		}

		closeLepos();
	}

	@Override
	public void doSubContentBack() {
		cleanTimer();
		mTimeHandler.removeMessages(INIT_TIME_OVER);
		if (mConectDialog != null && mainWindowContainer != null
				&& !mainWindowContainer.isFinishing()) {
			mConectDialog.dismiss();
			mConectDialog = null;
		}

		closeLepos();

		mainWindowContainer.backFormWindowState();
	}

	@Override
	public void handleCommand(int msg_what, int msg_arg1) {
		// Message 45 reopens the reader. If no serial has been read yet, a waiting dialog is
		// shown; otherwise the icon switches at once. Message 46 removes the dialog, resets the
		// icon and closes the reader.
		if (msg_what == 45) {
			if (!LeposME10ReadCardThread.getSNGetFlag()) {
				mConectDialog = new CommonChooseDialog(mainWindowContainer,
						2131361798, 2130903139, new Handler() {
							
						}, null, null, null, null, null, null);
				mConectDialog.show();
			} else {
				mDeviceIcon.setImageResource(2130837626);
			}

			LeposME10ReadCardThread.open(mainWindowContainer.myApplication);
			LeposME10ReadCardThread.setReadSnHandler(mReadSnHandler);

		} else if (msg_what == 46) {
			if (mConectDialog != null && mainWindowContainer != null
					&& !mainWindowContainer.isFinishing()) {
				mConectDialog.dismiss();
				mConectDialog = null;
			}

			mDeviceIcon.setImageResource(2130837625);
			closeLepos();
		}

		else if (msg_what == 172) {// 自动激活结果
			closeProgressDialog();

			// arg1 0 marks success: the login and activation flags are set, the default pay device
			// becomes 240, and request 169 follows. Any other value shows device.error_msg and
			// leaves the window once the dialog is answered.
			if (msg_arg1 == 0) {

				device.userLogined = true;
				device.userGuaGuaActivated = true;

				device.defaultPayDeviceID = 240;

				closeLepos();
				CommunicationThread cmuTh = new CommunicationThread(device,
						mainWindowContainer.handler,
						169);
				cmuTh.start();
			} else {

				String error_msg = device.error_msg;
				CommonChooseDialog confirmDailog = new CommonChooseDialog(
						mainWindowContainer, 2131361798,
						2130903109, new Handler() {
							public void handleMessage(Message msg) {
								closeLepos();
								mainWindowContainer.backFormWindowState();
							};
						}, "激活账号失败", null, error_msg, null, null, null);
				confirmDailog.show();
			}

		} else if (msg_what == 169) {
			// A store application ID of "5" goes to the preorder window. Otherwise activeType 1 or
			// 2 picks the next window, and any other activeType leaves the window unchanged.
			if ("5".equals(device.getStoreApplicationID())) {
				mainWindowContainer.backToGivenSaveWidow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
			} else if (device.activeType == 1) {
				mainWindowContainer.changeToWindowState(
						213, false);
			} else if (device.activeType == 2) {
				mainWindowContainer.changeToWindowState(
						214, false);
			}
		}
	}

	public void initWindow() {

		this.subContentIndex = 1;
		device.nLeShuaDeviceVersion = 240;
		device.setLeShuaDeviceVerion(240);

		mDeviceIcon = (ImageView) mainWindowContainer
				.findViewById(R.id.my_lepos_icon);
		mDeviceIcon.setImageResource(2130837625);

		TopBar topBar = (TopBar) mainWindowContainer
				.findViewById(R.id.my_order_top_bar);
		topBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtn2Click() {
			}

			@Override
			public void rightBtn1Click() {
			}

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}
		});

		// Without a plugged-in reader, no timer runs and the reader is not opened. The window then
		// waits for message 45.
		if (device.bCardReaderPlugin) {

			mConectDialog = new CommonChooseDialog(mainWindowContainer,
					2130903139);
			mConectDialog.show();

			// 最多等待时间
			mIntializeMaxTimer = new Timer(true);
			mIntializeTimeTask = new IntializeTimeTask(this);
			mIntializeMaxTimer.schedule(mIntializeTimeTask,
					device.connectWaitTime);
			// 链接lepos
			LeposME10ReadCardThread.open(mainWindowContainer.myApplication);
			LeposME10ReadCardThread.setReadSnHandler(mReadSnHandler);
		}
		LeposME10ReadCardThread.setCardHandler(null);
		LeposME10ReadCardThread.setPwdHandler(null);
	}
}
