/*
 * Drives a tab screen that activates a user account through an audio card reader. initWindow
 * starts reader initialization and a timeout; handleCommand then reacts to codes from the
 * container: 1004 moves on to activation, 45 restarts initialization, 46 resets the reader state,
 * 172 reports the activation result and 169 picks the next window. If the timeout fires first,
 * IntializeTimeTask posts INIT_TIME_OVER to mTimeHandler, which offers phone matching through
 * LeShua230CheckVersion; that checker reports its progress and outcome to machDeviceHandler.
 * mConectDialog, machDialog, machCount and the timer pair are shared by all of these paths, and
 * each path dismisses the current dialog before it opens another.
 */
package com.jalvotor.android.openpos.activeDvice;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.jalvotor.android.openpos.CommunicationThread;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.openpos.Util;
import com.jalvotor.android.phone.LeShua230CheckVersion;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.Timer;
import com.jalvotor.android.phone.LogUtil;
import java.util.TimerTask;

public class ActiveDevice2 extends TabContent {
	/**
	 * Holds at most one choice or connecting dialog. Each path dismisses it and nulls it before
	 * opening a new one, but only while the container is not finishing, so a dialog is never
	 * touched on a closing activity.
	 */
	CommonChooseDialog mConectDialog;
	private ImageView imageViewCardReaderStatus;
	/**
	 * Set together with mIntializeTimeTask in initWindow, in handleCommand case 45 and in matching
	 * case 2. cleanTimer cancels both.
	 */
	Timer mIntializeMaxTimer;
	IntializeTimeTask mIntializeTimeTask;
	private static final int INIT_TIME_OVER = 1;
	ComonProgressDialog machDialog;
	// Card reader did not initialize in time: offer quick matching or going back
	Handler mTimeHandler = new Handler() {
		// Created with no looper argument, so this Handler runs on the thread that built the
		// object. This lets the Timer thread hand the timeout over for dialog work.
		public void handleMessage(Message paramAnonymousMessage) {
			switch (paramAnonymousMessage.what) {
			default:
				break;
			case INIT_TIME_OVER:
				// cleanTimer calls the task's overridden cancel, which already closes the progress
				// dialog and the current mConectDialog.
				cleanTimer();
				closeProgressDialog();
				if (ActiveDevice2.this.mConectDialog != null
						&& ActiveDevice2.this.mainWindowContainer != null
						&& !ActiveDevice2.this.mainWindowContainer.isFinishing()) {
					ActiveDevice2.this.mConectDialog.dismiss();
					ActiveDevice2.this.mConectDialog = null;
				}
				device.stopSendDataByIxdevoReaderWriterManager();
				String tipStr="";
				// devicesSaveSever only picks the tip text. Both texts lead to the same two-button
				// dialog.
				if(device.devicesSaveSever){
					tipStr="请首先确定刷卡器电量是否充足？若电量充足仍无法识别，请点击下方“刷卡器适配”按钮，进行刷卡器适配。";
				}else{
					tipStr="您的手机暂时不在支持的机型列表中，请首先确定刷卡器电量是否充足？若电量充足仍无法识别，请点击下方“快速适配”按钮，进行刷卡器适配。";
				}
				mConectDialog = new CommonChooseDialog(
						ActiveDevice2.this.mainWindowContainer,
						R.style.common_dialog_style1, R.layout.common_dialog_layout7,
						new Handler() {

							@Override
							public void handleMessage(Message msg) {
								// A callback message with what 0 starts quick matching; any other
								// value goes back one window.
								if (msg.what == 0) {
									if (ActiveDevice2.this.mConectDialog != null
											&& ActiveDevice2.this.mainWindowContainer != null
											&& !ActiveDevice2.this.mainWindowContainer.isFinishing()) {
										ActiveDevice2.this.mConectDialog.dismiss();
										ActiveDevice2.this.mConectDialog = null;
									}
									// Not cancelable, so the only way out while matching runs is
									// the stop button, which calls doStopMach.
									machDialog=new ComonProgressDialog(ActiveDevice2.this.mainWindowContainer,R.style.common_dialog_style1, R.layout.common_dialog_layout37);
									machDialog.setButton("停止", onStopListener);
									machDialog.setCancelable(false);
							    	machDialog.show();
							    	ActiveDevice2.this.mainWindowContainer.deletePCMFile();
							    	// The checker reports to machDeviceHandler with what codes 0
							    	// to 5. It is kept in mCheckVersion so that doStopMach and the
							    	// full-matching step in case 4 can reuse it.
							    	mCheckVersion=new LeShua230CheckVersion(ActiveDevice2.this.mainWindowContainer,device,machDeviceHandler);
							    	mCheckVersion.startFastCheckVersion();
								} else {
									doBackWindowsState();
								}
							}

						}, null, null, tipStr, null, "取消", "快速适配");
				mConectDialog.show();
				mConectDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Acting only on ACTION_DOWN keeps the
						// matching key-up from going back a second time, and returning true
						// consumes the key.
						if (keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() ==KeyEvent.ACTION_DOWN) {
							if (ActiveDevice2.this.mConectDialog != null && ActiveDevice2.this.mainWindowContainer != null
									&& !ActiveDevice2.this.mainWindowContainer.isFinishing()) {
								ActiveDevice2.this.mConectDialog.dismiss();
								ActiveDevice2.this.mConectDialog = null;
							}
							doBackWindowsState();
				    		return true;
				         }
						return false;
					}
				});
				break;
			}
		}
	};
	
	/**
	 * Can be called repeatedly, because the null checks make later calls no-ops. The timer is
	 * cancelled before the task, so no further run is scheduled while the task's cancel closes the
	 * dialogs.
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
	
	/**
	 * Stops reader traffic before leaving, then closes the container's progress dialog and steps
	 * back one window state.
	 */
	final void doBackWindowsState() {
		device.stopSendDataByIxdevoReaderWriterManager();
		mainWindowContainer.closeProgressDialog();
		mainWindowContainer.backFormWindowState();
	}
	/**
	 * Leaves machDialog set after dismissing it. Later null checks still find it, and dismissing
	 * it again is harmless.
	 */
	final void doStopMach(){
    	if(machDialog!=null){
			machDialog.dismiss();
		}
    	if(mCheckVersion!=null){
    		mCheckVersion.onStop();
    	}
	}
	
	
	LeShua230CheckVersion mCheckVersion;
	/**
	 * Progress counter for the matching dialog. Cases 2 and 4 reset it to 0.
	 */
	int machCount = 0;
	/**
	 * Outcomes from LeShua230CheckVersion: 0 means matched, 1 hands over to the unsupported-device
	 * upload, 2 asks the user and retries initialization, 3 is a quick-matching step, 4 offers
	 * full matching and 5 is a full-matching step.
	 */
	Handler machDeviceHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (machDialog != null) {
					machDialog.dismiss();
				}
				if (mConectDialog != null && mainWindowContainer != null
						&& !mainWindowContainer.isFinishing()) {
					mConectDialog.dismiss();
					mConectDialog = null;
				}
				mConectDialog = new CommonChooseDialog(mainWindowContainer,
						R.style.common_dialog_style1,
						R.layout.common_dialog_layout6, new Handler() {
							@Override
							public void handleMessage(Message msg) {
								if (mConectDialog != null && mainWindowContainer != null
										&& !mainWindowContainer.isFinishing()) {
									mConectDialog.dismiss();
									mConectDialog = null;
								}
								// Confirming the success dialog continues straight into
								// activation, the same as a normal 1004 reply.
								handleIntializeOkComand();								
							}
						}, null, null, "适配成功", null,
						mainWindowContainer.getString(R.string.common_ok), null);
				mConectDialog.show();
				break;
			case 1:
				if (machDialog != null) {
					machDialog.dismiss();
				}
				if (mConectDialog != null && mainWindowContainer != null
						&& !mainWindowContainer.isFinishing()) {
					mConectDialog.dismiss();
					mConectDialog = null;
				}
		    	// Only the dialogs are closed here; the container's upload call handles what comes
		    	// next.
		    	mainWindowContainer.uploadNotSupportDevice2Pcm(true);
				break;
			case 2:
				if (machDialog != null) {
					machDialog.dismiss();
				}
				machCount = 0;
				mConectDialog = new CommonChooseDialog(mainWindowContainer,
						R.style.common_dialog_style1,
						R.layout.common_dialog_layout6, new Handler() {
							@Override
							public void handleMessage(Message msg) {
								if (mConectDialog != null
										&& mainWindowContainer != null
										&& !mainWindowContainer.isFinishing()) {
									mConectDialog.dismiss();
									mConectDialog = null;
								}
								// The retry repeats initWindow's sequence of connecting dialog,
								// new timeout and reader initialization. This time the reader is
								// given the container's handler rather than its initHandler.
								mConectDialog = new CommonChooseDialog(
										mainWindowContainer,
										R.layout.common_dialog_layout38);
								mConectDialog.show();
								// The argument true makes the timer thread a daemon, so it does
								// not keep the process alive.
								mIntializeMaxTimer = new Timer(true);
								mIntializeTimeTask = new IntializeTimeTask(ActiveDevice2.this);
								mIntializeMaxTimer.schedule(mIntializeTimeTask,
										device.connectWaitTime);
								device.initializeIxdevoReaderWriterManager(
										mainWindowContainer.audioManagerHandler,
										mainWindowContainer.handler);
							}
						}, null, null, mainWindowContainer
								.getString(R.string.active_device_collect_user), null,
						mainWindowContainer.getString(R.string.common_ok), null);
				mConectDialog.show();
				break;
			case 3:
				machCount = machCount + 1;
				// Each quick step adds 5%. For example, after four case 3 messages machCount is 4
				// and the text reads 20%; twenty steps reach 100%.
				String machStr = "适配完成" + (machCount * 5) + "%";
				if (machDialog != null && machDialog.isShowing()) {
					machDialog.common_dialog_msg_line.setText(machStr);
				}
				break;
			case 4:
				if (machDialog != null) {
					machDialog.dismiss();
				}
				machCount = 0;
				String fullMach = mainWindowContainer.getString(R.string.common_full_quickly_1);
				mConectDialog = new CommonChooseDialog(mainWindowContainer,
						R.style.common_dialog_style1,
						R.layout.common_dialog_layout7, new Handler() {

							@Override
							public void handleMessage(Message msg) {
								if (msg.what == 0) {
									if (mConectDialog != null
											&& mainWindowContainer != null
											&& !mainWindowContainer.isFinishing()) {
										mConectDialog.dismiss();
										mConectDialog = null;
									}
									machDialog=new ComonProgressDialog(ActiveDevice2.this.mainWindowContainer,R.style.common_dialog_style1, R.layout.common_dialog_layout37);
									machDialog.setButton("停止", onStopListener);
									machDialog.setCancelable(false);
							    	machDialog.show();
							    	if(mCheckVersion!=null){
							    		// Full matching reuses the checker created for quick
							    		// matching rather than building a new one.
							    		mCheckVersion.startnormalCheckVersion();
							    	}
								} else {
									doBackWindowsState();
								}
							}

						}, null, null, fullMach, null, "取消", "全面适配");
				mConectDialog.show();
				mConectDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() ==KeyEvent.ACTION_DOWN) {
							if (ActiveDevice2.this.mConectDialog != null && ActiveDevice2.this.mainWindowContainer != null
									&& !ActiveDevice2.this.mainWindowContainer.isFinishing()) {
								ActiveDevice2.this.mConectDialog.dismiss();
								ActiveDevice2.this.mConectDialog = null;
							}
							doBackWindowsState();
				    		return true;
				         }
						return false;
					}
				});
				break;
			case 5:
				machCount = machCount+1;
				// Each full-matching step adds only 1%, so reaching 100% takes one hundred case 5
				// messages.
				String quickStr = "适配完成" + machCount + "%";
				if (machDialog != null && machDialog.isShowing()) {
					machDialog.common_dialog_msg_line.setText(quickStr);
				}
				break;
			}
		}
	};

	View.OnClickListener onStopListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			doStopMach();
		}
	};
	/**
	 * Only a zero result marks the user as logged in and activated, then starts command 169 in a
	 * background thread. Its reply comes back to handleCommand case 169.
	 */
	private void handleActiveUserByDevice2Command(int paramInt) {
		if (paramInt == 0) {
			device.userLogined = true;
			device.userGuaGuaActivated = true;
			new CommunicationThread(device, mainWindowContainer.handler, 169)
					.start();
		} else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg
					+ device.error_tip);
		}
	}

	/**
	 * Activation needs the reader's reply. If cardReaderWriterReturnData is null or shorter than
	 * two characters, the method asks the reader for data, passing codes 1004 and 1005, and
	 * returns without activating. handleCommand case 1004 calls this method again.
	 */
	final void handleIntializeOkComand() {
		mainWindowContainer.showCancelableProgressDialog(
				mainWindowContainer.getString(R.string.common_dialog_title),
				mainWindowContainer
						.getString(R.string.common_dialog_content_connecting_server));
		String readerWriterStr = this.device.cardReaderWriterReturnData;
		if ((readerWriterStr == null) || (readerWriterStr.length() < 2)) {
				this.device.sendDataByIxdevoReaderWriterManager(
								mainWindowContainer.handler, 1004, 1005, "", 0);
			return;
		}
		// The first two characters are read as hex for the version. For example, "E6" gives
		// 14*16+6 = 230. A non-hex prefix makes Integer.parseInt throw NumberFormatException.
		int n = Integer.parseInt(readerWriterStr.substring(0, 2),
				16);
		ActiveDevice2.this.device.nLeShuaDeviceVersion = n;
		ActiveDevice2.this.device.setLeShuaDeviceVerion(n);
		// The device ID is characters 10 to 17, eight characters in all. It needs a reply of at
		// least 18 characters; anything shorter falls back to eight zeros.
		if (readerWriterStr.length() >= 18) {
			ActiveDevice2.this.device.strSelectedDeviceID = readerWriterStr
					.substring(10, 18);
		} else
			ActiveDevice2.this.device.strSelectedDeviceID = "00000000";
		device.deviceID = device.strSelectedDeviceID;
		
		showProgressDialog("提示", "正在激活,请稍候...");
		// The result of command 172 arrives in handleCommand case 172, with paramInt2 as its
		// status.
		new CommunicationThread(device, mainWindowContainer.handler, 172)
				.start();
	}
	

	
	public ActiveDevice2(Context paramContext,
			MainWindowContainer paramMainWindowContainer) {
		super(paramContext, paramMainWindowContainer,
				R.layout.window_active_device2_layout);

	}

	public void handleCommand(int paramInt1, int paramInt2) {
		switch (paramInt1) {
		default:
			break;
		// Initialization finished before the timeout. The timer is cancelled first so
		// INIT_TIME_OVER cannot arrive after the icon has switched to lit.
		case 1004:
			cleanTimer();
			if (mConectDialog != null && mainWindowContainer != null
					&& !mainWindowContainer.isFinishing()) {
				mConectDialog.dismiss();
				mConectDialog = null;
			}
			doCollectUserClickReoprt(86);
			imageViewCardReaderStatus
					.setImageResource(R.drawable.dicon_card_light);
			handleIntializeOkComand();
			break;
		case 45:
			// Runs only while the reader is not yet initialized. The old timer is cancelled before
			// a new one is scheduled, so only one timeout is ever pending.
			if (!device.stateInitialized) {
				cleanTimer();
				device.stopSendDataByIxdevoReaderWriterManager();
				device.initializeIxdevoReaderWriterManager(
						mainWindowContainer.audioManagerHandler,
						mainWindowContainer.initHandler);
				if (mConectDialog != null && mainWindowContainer != null
						&& !mainWindowContainer.isFinishing()) {
					mConectDialog.dismiss();
					mConectDialog = null;
				}
				mConectDialog = new CommonChooseDialog(mainWindowContainer,
						R.layout.common_dialog_layout38);
				mConectDialog.show();
				mIntializeMaxTimer = new Timer(true);
				mIntializeTimeTask = new IntializeTimeTask(ActiveDevice2.this);
				mIntializeMaxTimer.schedule(mIntializeTimeTask,
						device.connectWaitTime);
			}
			break;
		case 46:
			// Clearing stateInitialized makes the next case 45 or initWindow start initialization
			// again. The icon returns to gray.
			device.stateInitialized = false;
			closeProgressDialog();
			if (mConectDialog != null && mainWindowContainer != null
					&& !mainWindowContainer.isFinishing()) {
				mConectDialog.dismiss();
				mConectDialog = null;
			}
			cleanTimer();
			imageViewCardReaderStatus
					.setImageResource(R.drawable.dicon_card_gray);
			break;
		case 169:
			if (mConectDialog != null && mainWindowContainer != null
					&& !mainWindowContainer.isFinishing()) {
				mConectDialog.dismiss();
				mConectDialog = null;
			}
			// bNeedBackOnce gives one extra step back, then is cleared so it happens only once.
			if (device.bNeedBackOnce) {
				device.bNeedBackOnce = false;
				mainWindowContainer.backFormWindowState();
			}
			// A store application ID of "5" returns to the preorder window. Otherwise activeType 1
			// opens window 143 and activeType 2 opens window 152; any other value stays on the
			// current window.
			if ("5".equals(device.getStoreApplicationID())) {
				mainWindowContainer.backToGivenSaveWidow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
			} else if (device.activeType == 1) {
				paramInt1 = 143;
				mainWindowContainer.changeToWindowState(paramInt1, false);
			} else if (device.activeType == 2) {
				paramInt1 = 152;
				mainWindowContainer.changeToWindowState(paramInt1, false);
			}
			break;
		case 172:
			closeProgressDialog();
			// Zero means success; any other status shows device.error_msg in a failure dialog.
			if(paramInt2 ==0){
				handleActiveUserByDevice2Command(paramInt2);
			}else{
				String errorString = device.error_msg;
				mConectDialog = new CommonChooseDialog(mainWindowContainer,
						R.style.common_dialog_style1,
						R.layout.common_dialog_layout6, new Handler() {
							@Override
							public void handleMessage(Message msg) {
								// Dismissing the failure dialog also leaves the activation window.
								mConectDialog.dismiss();
								mainWindowContainer.backFormWindowState();
							}
						}, "激活账号失败", null, errorString, null,
						null, null);
				mConectDialog.show();
			}
			break;
		}
	}

	/**
	 * Stops the pending timeout when the tab is hidden, so INIT_TIME_OVER cannot open dialogs over
	 * another window.
	 */
	public void hideWindow() {
		cleanTimer();
	}

	public void initWindow() {
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.active_device_tab_top_bar);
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
		// Starts from version 230. handleIntializeOkComand later overwrites it from the reader's
		// reply.
		device.nLeShuaDeviceVersion = 230;
		device.setLeShuaDeviceVerion(230);
		imageViewCardReaderStatus = (ImageView) mainWindowContainer
				.findViewById(R.id.id_icon_card);
		// Nothing is started here unless a reader is plugged in.
		if (device.bCardReaderPlugin) {
			closeProgressDialog();
			// An already initialized reader skips the timeout and goes straight to activation.
			if (!device.stateInitialized) {
				device.stopSendDataByIxdevoReaderWriterManager();
				device.initializeIxdevoReaderWriterManager(
						mainWindowContainer.audioManagerHandler,
						mainWindowContainer.initHandler);
				mConectDialog = new CommonChooseDialog(
						mainWindowContainer,
						R.layout.common_dialog_layout38);
				mConectDialog.show();
				mIntializeMaxTimer = new Timer(true);
				mIntializeTimeTask = new IntializeTimeTask(this);
				mIntializeMaxTimer.schedule(mIntializeTimeTask,
						device.connectWaitTime);
			} else {
				handleIntializeOkComand();
			}
		}
	}

	/**
	 * A static nested class that keeps an explicit owner reference. run executes on the Timer
	 * thread and only posts INIT_TIME_OVER, leaving all dialog work to mTimeHandler.
	 */
	static class IntializeTimeTask extends TimerTask {
	
		final ActiveDevice2 owner;

		IntializeTimeTask(final ActiveDevice2 owner) {
			this.owner = owner;
		}

		/**
		 * Does not call super.cancel and always returns true. Its job is closing the owner's
		 * dialogs; the task is actually stopped by mIntializeMaxTimer.cancel, which cleanTimer
		 * calls first.
		 */
		public boolean cancel() {
			owner.closeProgressDialog();
			if (owner.mConectDialog != null
					&& owner.mainWindowContainer != null
					&& !owner.mainWindowContainer.isFinishing()) {
				owner.mConectDialog.dismiss();
				owner.mConectDialog = null;
			}
			LogUtil.dLong("Activited mIntializeTimeTask cancel");
			return true;
		}

		public void run() {
			Message localMessage = new Message();
			localMessage.what = INIT_TIME_OVER;
			owner.mTimeHandler.sendMessage(localMessage);
		}
	}
}
