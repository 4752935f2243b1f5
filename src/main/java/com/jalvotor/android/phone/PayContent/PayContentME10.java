/*
 * Runs the payment screen for a plugged-in card reader: it shows plug-in or swipe prompts, opens
 * the reader thread, waits up to a time limit for the reader's serial number, checks it against
 * the bound device, then collects card and PIN data and moves the window on. Control comes in
 * through doHandleCommand from the container (commands 40, 45, 46, 171) and through handlers the
 * reader thread calls back: mReadSnHandler first, then mReadCardHandler and mReadPwdHandler once a
 * serial is accepted. mConectDialog is one shared dialog slot reused by every stage. A timeout
 * timer must go through closeTimer before a new one is scheduled. Results go up to parentHandler
 * as DO_COLLECT or DO_BACK_WINDOW messages, or to the container through changeWindow.
 */
package com.jalvotor.android.phone.PayContent;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.data.CardInfoModel;
import com.jalvotor.android.openpos.DeviceCallThread;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.GetLeposDeviceVolumeThread;
import com.jalvotor.android.phone.LeposME10ReadCardThread;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.ComonProgressDialog;
import com.ixdevo.android.leshua.Device;

import java.util.Timer;
import java.util.TimerTask;

public class PayContentME10 implements PayContentInterface {
	/**
	 * msg.what values sent to parentHandler: DO_COLLECT by doCollectUserClickReoprt,
	 * DO_BACK_WINDOW by doBackWindowsState.
	 */
	public static final int DO_COLLECT = 1;
	public static final int DO_BACK_WINDOW = 2;

	/**
	 * Hides the matching progress dialog. If the volume thread is open, it asks the thread to exit
	 * and blocks until it has stopped.
	 */
	View.OnClickListener onStopListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (machDialog != null) {
				machDialog.dismiss();
			}
			if (GetLeposDeviceVolumeThread.isOpened) {
				GetLeposDeviceVolumeThread.exit();
				GetLeposDeviceVolumeThread.waitExited();
			}
		}
	};

	public static final int PAY_ORDER = 1;
	public static final int QUERY_REMAINING = 2;
	/**
	 * The only code mTimeHandler handles; IntializeTimeTask posts it when the connect wait runs
	 * out.
	 */
	private static final int INIT_TIME_OVER = 1;//初始化超时

	private Handler parentHandler;
	MainWindowContainer mainWindowContainer;//主界面
	Device device;//ME10设备
	int userType;//用户类型
	String mCardTypeNo;
	CommonChooseDialog mConectDialog;
	ComonProgressDialog machDialog;
	private Button buttonBack;
	private Button mSwitchDevices;
	ImageView mDeviceIcon;
	TextView mDeviceTitle;
	private boolean isBankContained;
	private boolean deviceMachOK;
	private final int INPUT_GRAPH = 10;
	private Timer mIntializeMaxTimer;
	private IntializeTimeTask mIntializeTimeTask;
	/**
	 * One minute in milliseconds, used by initDevice; command 45 uses device.connectWaitTime
	 * instead.
	 */
	private final int WAIT_TIME = 1000 * 60;
	/**
	 * Built without a Looper argument, so it runs on the creating thread's looper, and the timeout
	 * dialog is built there rather than on the Timer thread. On timeout it first tears down the
	 * timer and reader, then offers a two-button failure dialog.
	 */
	private Handler mTimeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_TIME_OVER:

				if (mConectDialog != null && mConectDialog.isShowing()) {
					mConectDialog.dismiss();
				}
				closeTimer();
				closeLepos();
				// Button result: message 0 only closes the dialog and clears the slot; any other
				// value sends DO_BACK_WINDOW to the parent.
				mConectDialog = new CommonChooseDialog(mainWindowContainer,
						R.style.commonDialog,
						R.layout.common_choose_dialig, new Handler() {

							@Override
							public void handleMessage(Message msg) {
								if (msg.what == 0) {
									if (mConectDialog != null&&mainWindowContainer!=null&&!mainWindowContainer.isFinishing()) {
										mConectDialog.dismiss();
										mConectDialog = null;
									}

								} else {
									doBackWindowsState();
								}

							}
						},
						(String) null,
						(String) null,
						"读卡器识别失败，请重新拔插后再试。",
						(String) null, "取消", "确定");
				mConectDialog.show();
				// On key-down, Back closes the dialog and leaves the screen, and returning true
				// consumes the event. Key-up and other keys return false, so the default handling
				// still runs.
				mConectDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						try {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								if (event.getAction() == KeyEvent.ACTION_DOWN) {
									mConectDialog.dismiss();
									doBackWindowsState();
									return true;
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						return false;
					}
				});
				break;
			}
		}
	};
	

	/**
	 * 
	 * @param mainWindowContainer
	 *            主窗口容器
	 * @param device
	 *            设备对象
	 * @param parentHandler
	 *            上层消息处理器
	 */
	public PayContentME10(MainWindowContainer mainWindowContainer, Device device,
			Handler parentHandler, int userType) {
		super();
		this.mainWindowContainer = mainWindowContainer;
		this.device = device;
		this.userType = userType;
		this.parentHandler = parentHandler;
	}

	/**
	 * 进入ME10刷卡界面
	 * 
	 */
	@Override
	public void initDevice() {
		// The plug-in prompt is the default; it is replaced by the swipe prompt only when the
		// reader is plugged in and its serial was already read.
		mDeviceIcon = (ImageView) mainWindowContainer
				.findViewById(R.id.devcie_ico);

		mDeviceIcon.setImageResource(R.drawable.card_reader_me10_pugin);

		mDeviceTitle = (TextView) mainWindowContainer
				.findViewById(R.id.device_title);
		mDeviceTitle
				.setText(mainWindowContainer.getString(R.string.please_plugin_device_me10));
		/** 设备未插入 **/
		if (!device.bCardReaderPlugin){
			mDeviceIcon.setImageResource(R.drawable.card_reader_me10_pugin);
			mDeviceTitle
					.setText(mainWindowContainer.getString(R.string.please_plugin_device_me10));
		}
		else {
			// Cancels any earlier timeout before a new one may be scheduled, so at most one
			// INIT_TIME_OVER is pending.
			closeTimer();
			LeposME10ReadCardThread.open(mainWindowContainer.application);
			// If no serial is known yet, shows the connecting dialog and starts a daemon Timer
			// that posts INIT_TIME_OVER after WAIT_TIME. Case 1 of mReadSnHandler cancels it when
			// the serial arrives.
			if (!LeposME10ReadCardThread.getSNGetFlag()) {
				mConectDialog = new CommonChooseDialog(mainWindowContainer,
						R.layout.connecting_device2);
				mConectDialog.show();
				mIntializeMaxTimer = new Timer(true);
				mIntializeTimeTask = new IntializeTimeTask();
				mIntializeMaxTimer.schedule(mIntializeTimeTask, WAIT_TIME);
			} else {
				mDeviceTitle
						.setText(mainWindowContainer.getString(R.string.do_swiping_card));
				mDeviceIcon
						.setImageResource(R.drawable.card_reader_me10_read_card);
			}
			// The reader thread reports serial results to this handler; it is set after open.
			LeposME10ReadCardThread.setReadSnHandler(mReadSnHandler);
		}
	}

	@Override
	public void doHandleCommand(int command, int respCode) {
		// Command codes come from the container; 40 and 171 are the tags this class passes to
		// DeviceCallThread.
		switch (command) {

		// Result of the card type and bank query started in mReadPwdHandler. respCode is passed
		// through so the shared method can decide whether to apply its credit-card checks.
		case 40: // 获取卡类型与银行的结果
			mainWindowContainer.showLoadingDialog("", "正在提交支付请求，请稍候...");
			//保存卡信息
			handleGetCardBankAndTypeCommand(respCode);
		
				
			break;

		// Same flow as initDevice, but the timeout is device.connectWaitTime and the reader is
		// opened after the dialog and timer are set up.
		case 45: // 连接设备
			closeTimer();
			
			if (!LeposME10ReadCardThread.getSNGetFlag()) {
				mConectDialog = new CommonChooseDialog(mainWindowContainer,
						R.layout.connecting_device2);
				mConectDialog.show();
				mIntializeMaxTimer = new Timer(true);
				mIntializeTimeTask = new IntializeTimeTask();
				mIntializeMaxTimer.schedule(mIntializeTimeTask, device.connectWaitTime);
			} else {
				mDeviceTitle
						.setText(mainWindowContainer.getString(R.string.do_swiping_card));
				mDeviceIcon
						.setImageResource(R.drawable.card_reader_me10_read_card);
			}
			LeposME10ReadCardThread.open(mainWindowContainer.application);
			LeposME10ReadCardThread.setReadSnHandler(mReadSnHandler);
			break;
		// Clears the serial flag so the next connect waits for a fresh serial. It then drops every
		// dialog, the reader and the timer, and restores the plug-in prompt.
		case 46: // 设备断开
			LeposME10ReadCardThread.setSNGetFlag(false);
			if (mConectDialog != null&&mainWindowContainer!=null&&!mainWindowContainer.isFinishing()) {
				mConectDialog.dismiss();
				mConectDialog = null;
			}
		
			closeLepos();
			closeTimer();
			if(machDialog!=null){
				machDialog.dismiss();
			}
			mDeviceIcon.setImageResource(R.drawable.card_reader_me10_pugin);
			mDeviceTitle
					.setText(mainWindowContainer.getString(R.string.please_plugin_device_me10));
			break;
			// Bind result for a DeviceCallThread started with tag 171 when no bound device is
			// stored. 0 shows a success dialog closed after 3 seconds. Any other code shuts down
			// the reader and shows device.error_msg with one button that returns to the previous
			// window.
			case 171: // 绑定结果
				
			if (respCode == 0) {
				mDeviceTitle
						.setText(mainWindowContainer.getString(R.string.do_swiping_card));
				mDeviceIcon
						.setImageResource(R.drawable.card_reader_me10_read_card);
				if (mConectDialog != null&&mainWindowContainer!=null&&!mainWindowContainer.isFinishing()) {
					mConectDialog.dismiss();
					mConectDialog = null;
				}
				mConectDialog = new CommonChooseDialog(mainWindowContainer,
						R.style.commonDialog,
						R.layout.connecting_device_ok, new Handler() {
							
						},
						(String) null,
						(String) null,
						(String) null, null, null, null);
				mConectDialog.show();
				// Each success dialog gets its own daemon timer. DialogTimeTask cancels that timer
				// after firing, so its thread ends.
				Timer timer = new Timer(true);
				timer.schedule(new DialogTimeTask(timer), 3*1000);
				break;
			} else {
				closeLepos();
				closeTimer();
				String msg = device.error_msg;
				//绑定失败的对话框提示
				mConectDialog = new CommonChooseDialog(mainWindowContainer,
						R.style.commonDialog,
						R.layout.choose_dialig_with_title_of_one_button, new Handler() {

							@Override
							public void handleMessage(Message msg) {
								// Any button message closes the dialog and returns to the previous
								// window.
								mConectDialog.dismiss();
								doBackWindowsState();
							}
						},
						(String) null,
						(String) null,
						msg, null, null, null);
				mConectDialog.show();
				mConectDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						boolean ret = false;
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							if (event.getAction() == KeyEvent.ACTION_DOWN) {
								mConectDialog.dismiss();
								doBackWindowsState();
								ret = true;
							}
						}
						return ret;
					}
				});
				break;
			}

		default:
			break;
		}
		
	}

	@Override
	public void doSubContentBack() {
		// Order: close the dialog, stop the reader callbacks and the reader, cancel the timeout,
		// then tell the parent to go back.
		if (mConectDialog != null&&mainWindowContainer!=null&&!mainWindowContainer.isFinishing()) {
			mConectDialog.dismiss();
			mConectDialog = null;
		}
		closeLepos();
		closeTimer();
		doBackWindowsState();
	}

	@Override
	public void doCollectUserClickReoprt(int i) {
		// The int is autoboxed into msg.obj as an Integer alongside DO_COLLECT.
		Message msg = new Message();
		msg.what = DO_COLLECT;
		msg.obj = i;
		parentHandler.sendMessage(msg);
	}

	/*
	 * 关闭通信接口
	 */
	public void  closeLepos(){
		// Handlers are cleared before down(), so no reader callback can reach this screen once the
		// reader stops.
		LeposME10ReadCardThread.setReadSnHandler(null);
		LeposME10ReadCardThread.setCardHandler(null);
		LeposME10ReadCardThread.setPwdHandler(null);
		LeposME10ReadCardThread.down();
	}
	
	/**
	 * Runs on the Timer thread, so it only posts INIT_TIME_OVER and leaves UI work to
	 * mTimeHandler. Its cancel also hides the connecting dialog, so closeTimer closes that dialog
	 * too.
	 */
	class IntializeTimeTask extends TimerTask {

		@Override
		public void run() {
			Message msg = new Message();
			msg.what = INIT_TIME_OVER;
			mTimeHandler.sendMessage(msg);
		}

		@Override
		public boolean cancel() {
			if (mConectDialog != null && mConectDialog.isShowing()) {
				mConectDialog.dismiss();
			}
			LogUtil.dLong("mIntializeTimeTask cancel");
			return super.cancel();
		}

	}
	public void closeTimer(){
		// The timer is cancelled before the task, and both fields are nulled, so repeated calls do
		// nothing. The task's cancel dismisses whatever dialog mConectDialog holds at that moment.
		if (mIntializeMaxTimer != null) {
			mIntializeMaxTimer.cancel();
			mIntializeMaxTimer=null;
		}
		if (mIntializeTimeTask != null) {
			mIntializeTimeTask.cancel();
			mIntializeTimeTask=null;
		}
	}
	/**
	 * Fires once after the success dialog's delay. It cancels its own timer and hides whichever
	 * dialog is in mConectDialog when it runs.
	 */
	class DialogTimeTask extends TimerTask {
		private final Timer mTimer;

		DialogTimeTask(Timer timer) {
			mTimer = timer;
		}

		@Override
		public void run() {
			mTimer.cancel();
			if(mConectDialog!=null&&mConectDialog.isShowing()){
				mConectDialog.dismiss();
			}
			
		}
		
	}

	/**
	 * 返回上一层界面状态
	 * */
	@Override
	public void doBackWindowsState() {
		// Sent with no payload; the parent decides which window to restore.
		Message msg = new Message();
		msg.what = DO_BACK_WINDOW;
		parentHandler.sendMessage(msg);
	}

	/**
	 * 读取ME10的sn号后的操作
	 */
	Handler mReadSnHandler = new Handler() {

		// Serial-number callbacks from the reader thread; msg.what -21 is a read failure and 1
		// carries the serial.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -21:
				// Read failure: a one-button dialog that only closes itself; the reader and any
				// timeout stay as they are.
				mConectDialog = new CommonChooseDialog(mainWindowContainer,
						R.style.commonDialog,
						R.layout.choose_dialig_with_title_of_one_button, new Handler() {

							@Override
							public void handleMessage(Message msg) {
								mConectDialog.dismiss();

							}
						},
						(String) null,
						(String) null,
						"获取乐刷2.5设备失败，请重新插入",
						null, null, null);
				mConectDialog.show();
				break;

			case 1: // 读取SN号

				// Serial received: the timeout is cancelled, and the reader is switched from
				// serial callbacks to card and PIN callbacks.
				closeTimer();
				LeposME10ReadCardThread.setReadSnHandler(null);
				LeposME10ReadCardThread.setCardHandler(mReadCardHandler);
				LeposME10ReadCardThread.setPwdHandler(mReadPwdHandler);
				// msg.obj is the serial as a String; it becomes both device IDs on the shared
				// Device for later requests.
				device.deviceID = (String) msg.obj;
				device.deviceIDandNfcID = device.deviceID;
				device.currentDevice = device.nLeShuaDeviceVersion;

				// 首先判断是否已经绑定

				if (device.bindME10 != null && !device.bindME10.device_id.equals("")) {
					// A stored binding exists and matches: swipe prompt, location lookup, and a
					// success dialog closed after 3 seconds.
					if (device.deviceID.equals(device.bindME10.device_id)) {
						mDeviceTitle
								.setText(mainWindowContainer.getString(R.string.do_swiping_card));
						mDeviceIcon
								.setImageResource(R.drawable.card_reader_me10_read_card);
						// Location runs only on ECLAIR_MR1 or newer; its callback writes the
						// static coordinates on Device.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
							LeshuaLocationManager
									.initLocation(mainWindowContainer,
											new Handler() {
												@Override
												public void handleMessage(
														Message msg) {
													Device.currentLongitude = LeshuaLocationManager
															.getX(mainWindowContainer);
													Device.currentLatitude = LeshuaLocationManager
															.getY(mainWindowContainer);
												}
											});
						}
						if (mConectDialog != null&&mainWindowContainer!=null&&!mainWindowContainer.isFinishing()) {
							mConectDialog.dismiss();
							mConectDialog=null;
						}
						mConectDialog = new CommonChooseDialog(mainWindowContainer,
								R.style.commonDialog,
								R.layout.connecting_device_ok, new Handler() {
									
								},
								(String) null,
								(String) null,
								(String) null, null, null, null);
						mConectDialog.show();
						Timer timer = new Timer(true);
						timer.schedule(new DialogTimeTask(timer), 3*1000);
						break;

					} else {
						// Serial bound to another account: the reader is shut down. Button 0 marks
						// the user logged out and switches to window 18 with pending window 0;
						// button 1 returns to the previous window.
						closeLepos();
						closeTimer();
						String msgContent = "刷卡器（设备ID：" + device.deviceID + "）与您当前登录的乐刷账号相冲突，请使用刷卡器绑定的乐刷账号进行登录。如有疑问，可联系乐刷客服。";
						mConectDialog = new CommonChooseDialog(mainWindowContainer,
								R.style.commonDialog,
								R.layout.common_choose_dialig, new Handler() {

									@Override
									public void handleMessage(Message msg) {
										switch (msg.what) {
										case 0:
											device.userLogined = false;
											mainWindowContainer.setPendingWindow(0);
											mainWindowContainer
													.changeWindow(18, false);
											break;
										case 1:
											doBackWindowsState();
											break;
										default:
											break;
										}

									}
								},
								"提示", msgContent,
								"取消", "重新登录");
						mConectDialog.show();
						mConectDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
							
							@Override
							public boolean onKey(DialogInterface dialog, int keyCode,
									KeyEvent event) {
								boolean ret=false;
								if (keyCode == KeyEvent.KEYCODE_BACK) {
									if (event.getAction() == KeyEvent.ACTION_DOWN) {
										mConectDialog.dismiss();
										doBackWindowsState();
										ret=true;
									}
								}
								
								return ret;
							}
						});
					}
				} else {
					// No stored binding: starts a bind call tagged 171, the code doHandleCommand
					// handles as the bind result.
					new DeviceCallThread(
							device,
							mainWindowContainer.taskHandler,
							171).start();
				}

				break;
			}
		}
	};

	/**
	 * Does nothing with card events at this stage; it is still registered as the reader's card
	 * target once the serial is accepted.
	 */
	Handler mReadCardHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 刷卡事件在此界面无需处理
		}

	};

	Handler mReadPwdHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CardInfoModel cardInfoModel;
			switch (msg.what) {
			// Codes -16 and 3 share one path. All reader handlers are cleared first so no further
			// callbacks arrive, then the card data in msg.obj is copied onto device.
			case -16:
			case 3: // 获取卡片信息

				LeposME10ReadCardThread.setReadSnHandler(null);
				LeposME10ReadCardThread.setCardHandler(null);
				LeposME10ReadCardThread.setPwdHandler(null);

				cardInfoModel = (CardInfoModel) msg.obj;

				device.cardReaderWriterReturnData = cardInfoModel
						.getTrack2Info();
				device.cardSendData = cardInfoModel.getTrack2Info();
				device.payPassword = cardInfoModel.getCardPin();
				device.cardNum = cardInfoModel.getCardNum();
				device.me10RandomNumber = cardInfoModel.getRandomNumber();

				device.setLeShuaDevice2CardData(device.cardNum,
						device.cardSendData);
				// For userType 1, the first six digits of the card number key a cached "type_bank"
				// entry in userPrefs. For example, "123456..." gives key
				// "123456_cardTypeAndCardBank", and a stored "1_ABC" splits into cardType 1 and
				// bank "ABC". The card number needs at least six characters for substring.
				if (userType == 1) {
					
					//查询开户行
					mCardTypeNo = device.cardNum
							.substring(0, 6);
					String cardBankPrefrence = mCardTypeNo
							+ "_cardTypeAndCardBank";
					String cardTypeAndCardBank = mainWindowContainer.userPrefs
							.getString(cardBankPrefrence, "");
					if (!cardTypeAndCardBank.equals("")){
						String[] cardParams = cardTypeAndCardBank.split("\\_");
						// A cached value without an underscore gives fewer than two parts, so the
						// bank is queried again with tag 40, the same as when there is no cache
						// entry.
						if(cardParams.length<2){
							mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_bank_card_info_title),
									mainWindowContainer.getString(R.string.query_bank_card_info_content));
							new DeviceCallThread(device, mainWindowContainer.taskHandler,
									40).start();
						}else{
							device.cardType = Integer.parseInt(cardParams[0]);
							device.card_bank_code = cardParams[1];

							// Cache hit: the lookup is treated as successful (respCode 0) without
							// any network call.
							handleGetCardBankAndTypeCommand(0);
						}
					}else{
						mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_bank_card_info_title),
								mainWindowContainer.getString(R.string.query_bank_card_info_content));
						new DeviceCallThread(device, mainWindowContainer.taskHandler,
								40).start();
					}

				} else if (userType == 2) {
					// userType 2 skips the bank lookup and goes straight to window 149.
					mainWindowContainer.changeWindow(149, true);
				}

				break;
			// Cancelled on the reader: a one-button notice whose button runs doSubContentBack.
			case -15: // 用户取消交易
				CommonChooseDialog chooseDialig = new CommonChooseDialog(
						mainWindowContainer, R.style.commonDialog,
						R.layout.choose_dialig_with_title_of_one_button,
						new Handler() {
							@Override
							public void handleMessage(Message msg) {
								doSubContentBack();
							}
						},
						"提示",
						"交易已被取消",
						mainWindowContainer.getResources().getString(
								R.string.ok_text), null);
				chooseDialig.show();
				break;
			}
		}
	};

	/**
	 * 获取卡片类型与银行后的操作
	 */
	final void handleGetCardBankAndTypeCommand(int respCode) {
		// Reached from command 40 with the server's respCode, or directly with 0 on a cache hit.
		// Any loading dialog is dismissed first.
		mainWindowContainer.dismissLoading();

		// Application IDs compared with getStoreApplicationID; with these IDs, cardType 2 is
		// refused.
		final String CMBCMACAU="30";
		final String CMBC = "6"; 
		final String SPDB = "7";
		try {
			// Writes the cache only when no entry exists and cardType is not -1, stored as
			// "cardType_bankCode". For example, 2 and "X" give "2_X". A cache hit therefore
			// rewrites nothing.
			String cardKey = mCardTypeNo
					+ "_cardTypeAndCardBank";
			String isCardTypeNo = mainWindowContainer.userPrefs.getString(cardKey,
					"");
			if (isCardTypeNo.equals("") && device.cardType != -1) { //保存卡类型
				String cardTypeAndCardBank = String.valueOf(device.cardType)
						+ "_" + device.card_bank_code;
				mainWindowContainer.userPrefs.edit()
						.putString(cardKey, cardTypeAndCardBank).commit();
			}

			// A nonzero respCode skips the card-type checks but still goes on to window 144.
			if (respCode == 0) {

				// 这些应用不支持信用卡
				if ((device.getStoreApplicationID().equals(CMBC) && device.cardType == 2)
						|| (device.getStoreApplicationID().equals(SPDB) && device.cardType == 2)){
					
					// Refused card type: OK returns from this screen and opens window 213. The
					// return skips window 144.
					CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button,
							new Handler() {
								@Override
								public void handleMessage(Message msg) {
									doSubContentBack();
									mainWindowContainer.changeWindow(213,true);
								}
							}, "提示", "十分抱歉，信用卡还款暂时不支持信用卡支付，请换张借记卡再试。", mainWindowContainer.getResources().getString(R.string.ok_text), null);
					dialog.show();
					return;
				}
				
				if (device.getStoreApplicationID().equals(CMBCMACAU) && device.cardType==2){
					CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button,
							new Handler() {
								@Override
								public void handleMessage(Message msg) {
									doSubContentBack();
									mainWindowContainer.changeWindow(213,true);
								}
							}, "提示", "十分抱歉，转账暂时不支持信用卡支付，请换张借记卡再试。", mainWindowContainer.getResources().getString(R.string.ok_text), null);
					dialog.show();
					return;
				}
				
				// Stores the checked card type through the setter before moving on.
				device.setCardType(device.cardType);
			}
			
			// Common exit for both a successful and a failed lookup unless a refusal dialog
			// returned earlier.
			mainWindowContainer.changeWindow(144, true);
		} catch (Exception e) {
		}
	}

}
