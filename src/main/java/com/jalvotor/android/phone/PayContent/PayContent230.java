/*
 * Drives a card reader from connection to a finished swipe. It brings the reader up and checks its
 * reset reply and account binding, then asks it for a card read. It masks and stores the card
 * number and finds the card type and bank, either from a preferences cache or from a background
 * DeviceCallThread call (command 40), before switching windows. Reader replies and background
 * results enter through doHandleCommand by command ID, while the connect timeout and the
 * adaptation run report through mTimeHandler and machDeviceHandler. All these paths share one
 * dialog slot, mConectDialog, and the timers that cleanTimer cancels. Leaving the screen and
 * user-action reports go out as messages to parentHandler.
 */
package com.jalvotor.android.phone.PayContent;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.openpos.DeviceCallThread;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.LeShua230CheckVersion;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.phone.IxdevoReaderWriterManager;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.ComonProgressDialog;
import com.ixdevo.android.leshua.Device;

import java.util.Timer;
import java.util.TimerTask;

public class PayContent230  implements PayContentInterface {
	
	/**
	 * The what values overlap: DO_COLLECT and PAY_ORDER are both 1, and QUERY_REMAINING and
	 * DO_BACK_WINDOW are both 2, so parentHandler sees only the number and must tell them apart by
	 * context.
	 */
	public static final int  DO_COLLECT = 1;
	public static final int  QUERY_REMAINING = 2;
	public static final int  DO_BACK_WINDOW = 2;
	public static final int  PAY_ORDER = 1;
	private boolean isBankContained;
	/**
	 * 1 looks up card type and bank after a read, and 2 jumps straight to window 149. Any other
	 * value stops once the card data is stored on device.
	 */
	private int userType=1;
	/**
	 * Connect-timeout timer. Its task posts INIT_TIME_OVER after device.connectWaitTime
	 * milliseconds unless cleanTimer cancels it first.
	 */
	private Timer  mIntializeMaxTimer;
	private IntializeTimeTask mIntializeTimeTask;
	/**
	 * what codes handled by mTimeHandler.
	 */
	private static final int INIT_TIME_OVER = 1;
	private static final int READ_TIME_OVER =2;
	/**
	 * Timer for the 3-second close of the connecting-OK dialog. cleanTimer cancels it.
	 */
	private  Timer mDialogTimer;
	/**
	 * Handler of the owning screen. It receives DO_COLLECT reports and DO_BACK_WINDOW requests.
	 */
	private Handler parentHandler ;
	/**
	 * First 6 card digits from the last read. They prefix the type/bank cache key, so a read must
	 * set them before handleGetCardBankAndTypeCommand runs.
	 */
	private String mCardTypeNo;
	/**
	 * Payload of every read-card command. handleIntializeOkComand sends it at once, so setRandom
	 * should supply it before initDevice or command 45 can reach that point.
	 */
	private String mRandom;
	private ImageView mDeviceIcon;
	private TextView  mDeviceTitle;
	/**
	 * NFC UID taken from characters 18-25 of the reset reply. A shorter reply leaves the earlier
	 * value in place, which is empty at first.
	 */
	private String nfc_uid = "";
	/**
	 * Single slot for whichever dialog is current: connecting, error, binding conflict or
	 * adaptation prompt. Most paths dismiss it and null it before putting a new dialog here.
	 */
	CommonChooseDialog mConectDialog;
	
	/**
	 * Only stores references. Views are looked up later in initDevice, so initDevice must run
	 * before any path that touches mDeviceIcon or mDeviceTitle.
	 */
	public PayContent230(MainWindowContainer mainWindowContainer, Device device,
			Handler parentHandler,int userType) {
		this.mainWindowContainer = mainWindowContainer;
		this.device = device;
		this.userType = userType;
		this.parentHandler = parentHandler;
	}

	/**
	 * Chooses one of three states. With no reader plugged in it shows the plug-in prompt. If the
	 * reader is present but not initialized, it restarts the reader manager, shows the connecting
	 * dialog and arms the connect timeout. If the reader is already initialized, it goes straight
	 * to handleIntializeOkComand and a card read.
	 */
	@Override
	public void  initDevice()
	{
		mDeviceTitle = (TextView) mainWindowContainer.findViewById(R.id.device_title);
		mDeviceTitle.setText(mainWindowContainer.getString(R.string.please_plugin_device2_0));
		mDeviceIcon = (ImageView) mainWindowContainer.findViewById(R.id.devcie_ico);
		mDeviceIcon.setImageResource(R.drawable.card_reader_200_pugin);
		if(!device.bCardReaderPlugin){
			mDeviceTitle.setText(mainWindowContainer.getString(R.string.please_plugin_device2_0));
			mDeviceIcon.setImageResource(R.drawable.card_reader_200_pugin);
		}else if(!device.stateInitialized) {
			device.stopSendDataByIxdevoReaderWriterManager();
			device.initializeIxdevoReaderWriterManager(mainWindowContainer.handlerM, mainWindowContainer.taskHandler);
			mConectDialog = new CommonChooseDialog(mainWindowContainer, R.layout.connecting_device2);
			mConectDialog.show();
			// Daemon timer. If no reply arrives within device.connectWaitTime milliseconds,
			// IntializeTimeTask posts INIT_TIME_OVER and mTimeHandler offers adaptation.
			mIntializeMaxTimer = new Timer(true);
			if(mIntializeTimeTask != null)
			{
				mIntializeTimeTask.cancel();
				mIntializeTimeTask = null;
			}
			mIntializeTimeTask = new IntializeTimeTask();
			mIntializeMaxTimer.schedule(mIntializeTimeTask, device.connectWaitTime);
		}else{
			handleIntializeOkComand();
		}
	}
	
	
	/**
	 * Parses the reset reply held in device.cardReaderWriterReturnData. The first two hex
	 * characters must be "E6" and the next two "64". After that, characters 10-17 are the device
	 * ID and 18-25 the NFC UID. It is reached from command 1004 and again after adaptation
	 * succeeds.
	 */
	final void device2InitOk()
	{
		// Stops the connect timeout before parsing, so INIT_TIME_OVER cannot fire after a valid
		// reply has been handled.
		cleanTimer();
		String readString = device.cardReaderWriterReturnData;
		String resetACKdataSW = null;
		int nThisDeviceVersion = 0;
		if(readString != null && readString.length() >=4)
		{
			resetACKdataSW = readString.substring(0, 2);
			String resetACKdataLen = readString.substring(2, 4);
			if(resetACKdataSW.equals("E6") && resetACKdataLen.equals("64"))
			{
				// resetACKdataSW is always "E6" here, so this yields 0xE6 = 230, which is stored
				// as the reader version and the current device.
				nThisDeviceVersion = Integer.parseInt(resetACKdataSW, 16);
				device.nLeShuaDeviceVersion = nThisDeviceVersion;
				device.setLeShuaDeviceVerion(device.nLeShuaDeviceVersion);
				device.currentDevice = device.nLeShuaDeviceVersion;
				// With a 26-character reply, characters 10-17 become the ID and 18-25 the UID. A
				// reply of 4 to 17 characters falls back to the ID "00000000".
				if(readString.length() >= 18)
					device.strSelectedDeviceID = readString.substring(10, 18);
				else
					device.strSelectedDeviceID = "00000000";
				device.deviceID = device.strSelectedDeviceID;
				if(readString.length() >= 26)
				{
					nfc_uid = readString.substring(18, 26).toUpperCase();
					LogUtil.dLong("readString  nfc_uid " + nfc_uid);
				}
				// Builds deviceID + "_" + UID, for example "12345678_ABCD0123". With no UID read
				// yet the key ends in "_".
				device.deviceIDandNfcID = device.deviceID +"_" +nfc_uid;
				Log.d("deviceIDandNfcID", device.deviceIDandNfcID);
				// 如果当前登陆用户设备绑定ID与刷卡器ID不一样
				if(device.bind2_0!= null && !device.bind2_0.device_id.equals("")){
					if(!device.deviceID.equals(device.bind2_0.device_id)){
						// A reader bound to another account is left uninitialized and stopped, so
						// no card read starts. In the dialog, button 0 logs out and opens window
						// 18 with pending window 0, and button 1 leaves the screen.
						device.stateInitialized = false;
						device.stopSendDataByIxdevoReaderWriterManager();
						String forceLogoutMessage = "刷卡器（设备ID："+ device.deviceID + "）与您当前登录的乐刷账号相冲突，请使用刷卡器绑定的乐刷账号进行登录。如有疑问，可联系乐刷客服。";
					
						CommonChooseDialog  switchShoppingDialog =
								new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
											R.layout.common_choose_dialig,
											new Handler() {
												public void handleMessage(Message msg) {
													switch(msg.what) {
													case 0:
														{
															device.userLogined = false;
															mainWindowContainer.setPendingWindow(0);
															mainWindowContainer.changeWindow(18,false);
														}break;
													case 1:
														{
															doBackWindowsState();
														}break;
													default:
														break;
													}
												}
											},
											"提示",forceLogoutMessage,"取消","重新登录");
						switchShoppingDialog.show();
						// The back key closes the conflict dialog and any connecting dialog, then
						// posts DO_BACK_WINDOW.
						switchShoppingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
							public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
								if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN) {
									dialog.dismiss();
									if( mConectDialog!= null && mainWindowContainer!=null&& !mainWindowContainer.isFinishing()){
										mConectDialog.dismiss();
										mConectDialog = null;
									}
									doBackWindowsState();
									return true;
								} else {
									return false;
								}
							}
						});
					}else{
						handleIntializeOkComand();
					}
				}else{
					// With no binding (bind2_0 null or its device_id empty), the check goes to a
					// background call with command 171. Its result comes back as case 171 in
					// doHandleCommand.
					new DeviceCallThread(device, mainWindowContainer.taskHandler, 171).start();
				}
			}else{
				// A header other than E6/64 is rejected with a one-button dialog. Its handler
				// ignores the press and no read command is sent.
				mConectDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button,
												new Handler() {
							                    	public void handleMessage(Message msg) {
							                    	}
							                	}, 
							                	null,null,
							                	 "您插入的刷卡不是乐刷2.3，检查设备后重新插入。",null,null, null);
				mConectDialog.show();
			}
		}
		else
		{
			// A reply shorter than 4 characters sends the reset command again with the same
			// 1004/1005 result IDs, so this method runs again on the next reply.
			device.sendDataByIxdevoReaderWriterManager(mainWindowContainer.taskHandler, 1004, 1005, "", 0);
		}
		
	}
	/*
	 *  完成设备初始化
	 * */
	private void handleIntializeOkComand()
	{
		// Location updates need API 7 (ECLAIR_MR1) or later. Each callback copies the latest
		// coordinates into Device's static fields, and returning false lets the Handler's own
		// handleMessage run as well.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1)
		{
		LeshuaLocationManager.initLocation(mainWindowContainer,new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
            	Device.currentLongitude = LeshuaLocationManager.getX(mainWindowContainer);
                Device.currentLatitude = LeshuaLocationManager.getY(mainWindowContainer);
                return false;
            }
		}));
		}
		// Marks the reader ready before the read is sent, so a later initDevice or command 45
		// skips re-initialization.
		device.stateInitialized = true;
		mDeviceIcon.setImageResource(R.drawable.card_reader_200_read_card);
		mDeviceTitle.setText(mainWindowContainer.getString(R.string.do_swiping_card));
		sendReadCardData();
	}
	
	/**
	 * Sends mRandom with length 8. A 1006 reply carries card data to
	 * handleDevice23DESReadCardOKCommand, and a 1007 reply reports action 89 and sends the read
	 * again. Callers ignore the returned value.
	 */
	private int sendReadCardData() {
		return device.sendDataByIxdevoReaderWriterManager(mainWindowContainer.taskHandler, 1006, 1007, mRandom, 8);
	}
	public void setRandom(String random) {
		mRandom = random;
	}
	/**
	 * Each field is nulled after it is cancelled, so a repeated call does nothing more.
	 */
	public void  cleanTimer()
	{
		if(mIntializeMaxTimer!=null)
		{
			mIntializeMaxTimer.cancel();
			mIntializeMaxTimer = null;
		}
		if(mIntializeTimeTask!=null)
		{
			mIntializeTimeTask.cancel();
			mIntializeTimeTask = null;
		}
		if(mDialogTimer!=null)
		{
			mDialogTimer.cancel();
			mDialogTimer = null;
		}
		
	}
	
	/**
	 * Leaves the screen by closing the current dialog, stopping the timers and posting
	 * DO_BACK_WINDOW. The card-type refusal dialogs also call it before they switch to window 143.
	 */
	@Override
	public void  doSubContentBack()
	{
		if( mConectDialog!= null && mainWindowContainer!=null&& !mainWindowContainer.isFinishing()){
			mConectDialog.dismiss();
			mConectDialog = null;
		}
		cleanTimer();
		doBackWindowsState();
	}

	/**
	 * Dispatch point for reader replies and background-call results. commandID picks the step, and
	 * result matters only for 40 and 171.
	 */
	@Override
	public void  doHandleCommand(int commandID, int result)
	{
		switch(commandID)
		{
			case 40:
				{
					handleGetCardBankAndTypeCommand(result);
				}break;
			case 45:
				{
					// Re-initializes only when the reader isn't ready. Unlike initDevice, it
					// clears all timers first and then arms a fresh connect timeout.
					if((!device.stateInitialized)) {
						device.stopSendDataByIxdevoReaderWriterManager();
						device.initializeIxdevoReaderWriterManager(mainWindowContainer.handlerM, mainWindowContainer.taskHandler);
						cleanTimer();
						mConectDialog = new CommonChooseDialog(mainWindowContainer, R.layout.connecting_device2);
						mConectDialog.show();
						mIntializeMaxTimer = new Timer(true);
						mIntializeTimeTask = new IntializeTimeTask();
						mIntializeMaxTimer.schedule(mIntializeTimeTask, device.connectWaitTime);
					}
				}break;
			// Reply to the reset command sent with IDs 1004/1005. It replaces the connecting
			// dialog with the connected one and hands the reply to device2InitOk.
			case 1004:
				{
					if( mConectDialog!= null && mainWindowContainer!=null&& !mainWindowContainer.isFinishing()){
						mConectDialog.dismiss();
						mConectDialog = null;
					}
					mConectDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.connecting_device_ok,
							new Handler() {
		                    	public void handleMessage(Message msg) {
		                    	}
		                	}, 
		                	null,null,
		                	 null,null,null, null);
					mConectDialog.show();
					mDialogTimer = new Timer(true);
					DialogTimeTask task = new DialogTimeTask();
					mDialogTimer.schedule(task, 3000L);
					device2InitOk();
				}break;
			case 1005:
				{
					// The reset command failed, so it is sent again with the same IDs. Each 1005
					// causes another attempt until a 1004 arrives.
					device.sendDataByIxdevoReaderWriterManager(mainWindowContainer.taskHandler, 1004, 1005, "", 0);
				}break;
			// Tears the session down. It closes both dialogs, clears the timers, marks the reader
			// uninitialized and stops it, then shows the plug-in prompt, so the next
			// initialization starts from scratch.
			case 46:
				{
					if( mConectDialog!= null && mainWindowContainer!=null&& !mainWindowContainer.isFinishing()){
						mConectDialog.dismiss();
						mConectDialog = null;
					}
					if(machDialog!=null)
					{
						machDialog.dismiss();
						machDialog = null;
					}
					cleanTimer();
					device.stateInitialized = false;
					device.stopSendDataByIxdevoReaderWriterManager();
					
					{
					mDeviceTitle.setText(mainWindowContainer.getString(R.string.please_plugin_device2_0));
					mDeviceIcon.setImageResource(R.drawable.card_reader_200_pugin);
					}
				} break;
			// Result of the command-171 call started by device2InitOk. 0 finishes initialization
			// and starts a read. Any other value stops the reader and shows device.error_msg, and
			// the dialog's button or the back key leaves the screen.
			case 171:{
				if(result==0){
					handleIntializeOkComand(); 
				}else{
					device.stateInitialized = false;
					device.stopSendDataByIxdevoReaderWriterManager();
					{
						cleanTimer();
						String error_msg = device.error_msg;
						mConectDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button,
						new Handler() {
                        	public void handleMessage(Message msg) {
                        		if( mConectDialog!= null && mainWindowContainer!=null&& !mainWindowContainer.isFinishing()){
									mConectDialog.dismiss();
									mConectDialog = null;
								}
                        		doBackWindowsState();
                        	}
                    	}, 
                    	null,null,
                    	 error_msg,null,null, null);
						mConectDialog.show();
						mConectDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
							public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
								if (keyCode == KeyEvent.KEYCODE_BACK	&& event.getAction() == KeyEvent.ACTION_DOWN) {
									mConectDialog.dismiss();
									doBackWindowsState();
									return true;
								} else {
									return false;
								}
							}
						});
					}
				}
			}break;
			// 1007, 10010 and 10014 are handled alike: report user action 89 to the parent, then
			// send the read command again.
			case 1007:
				{
					doCollectUserClickReoprt(89);
					sendReadCardData();
				}break;
			case 10010:
				{
					doCollectUserClickReoprt(89);
					sendReadCardData();
				}break;
			case 10014:
				{
					doCollectUserClickReoprt(89);
					sendReadCardData();
				}break;
			// Card data has arrived. Any dialog and timers are closed before the data is parsed.
			case 1006:
				{
					if( mConectDialog!= null && mainWindowContainer!=null&& !mainWindowContainer.isFinishing()){
						mConectDialog.dismiss();
						mConectDialog = null;
					}
					cleanTimer();
					handleDevice23DESReadCardOKCommand(result);
				}break;
				
			// Shows a success dialog closed after 3000 ms by a timer that is not kept in
			// mDialogTimer, so cleanTimer cannot cancel it.
			case 1008:
				{
					if( mConectDialog!= null && mainWindowContainer!=null&& !mainWindowContainer.isFinishing()){
						mConectDialog.dismiss();
						mConectDialog = null;
					}
					cleanTimer();
					mConectDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.device2_user_slip_success,
							new Handler() {
		                    	public void handleMessage(Message msg) {
		                    	}
		                	}, 
		                	null,null,
		                	 null,null,null, null);
					mConectDialog.show();
					new Timer(true).schedule(new DialogTimeTask(),3000L);
				}break;
			default:
				break;
		}
	}
	
	 /**
	  * Posts DO_COLLECT with the action boxed as an Integer in msg.obj. parentHandler decides what
	  * to do with it.
	  */
	 @Override
	public  void doCollectUserClickReoprt(int userAction)
	{
			Message msg = new Message();
			msg.what =  DO_COLLECT;
			msg.obj = userAction;
			parentHandler.sendMessage(msg);
	}
	
	/**
	 * Drops the 12-character card-info tail from the reply. For example, 40 characters give the
	 * first 28. A reply of 12 characters or fewer gives null, so the negative index is never used.
	 */
	private String getSendReadCardData(String cardData) {
        String sendData;
        int zeroEndIndex = cardData.length() - 12;
        if (cardData.length() > 12) {
            sendData = cardData.substring(0, zeroEndIndex);
        } else {
            sendData = null;
        }
        return sendData;
    }
	
	/**
	 * Stores the masked number and the reply minus its tail on device, then acts on userType. A
	 * reply under 12 characters only sets cardSendData (to null for 12 or fewer) and goes no
	 * further.
	 */
	private void handleDevice23DESReadCardOKCommand(int result) {
        String readString = device.cardReaderWriterReturnData;
        device.cardSendData = readString != null ? getSendReadCardData(readString) : null;
        if (readString != null && readString.length() >= 12) {
            Integer.parseInt(readString.substring(0, 2), 16);
            // The last 12 characters of the reply hold 2 hex characters of length, then 10 digits
            // in cardNum. mCardTypeNo is the first 6 of those 10 (the card's BIN, which gives its type
            // and bank) and is used as the cache key prefix below.
            String cardinfo = readString.substring(readString.length() - 12, readString.length());
            String cardCheck = cardinfo.substring(0, 2);
            String cardNum =cardinfo.substring(2);
            mCardTypeNo = cardNum.substring(0, 6);
            int index = 0;
			// card number length encoded in the first byte(s)
			int nKey = 0;
			// For a single byte b the loop gives b & 0xFF. With more bytes, each byte is shifted
			// left by 4 bits per index and the results are summed.
			byte[] bKey = IxdevoReaderWriterManager.HexString2bytes(cardCheck);
			for(index=bKey.length-1;index>=0;index--){
				nKey = ((bKey[index]&0x00FF)<<index*4) + nKey;
			}
			// Builds a masked number max characters long: 6 leading digits, stars, then the last
			// 4. For max 16 and cardNum "6222021234", indices 0-5 give "622202" and 6-11 give six
			// stars. Index 12 (max-4) then appends "1234" and stops, giving "622202******1234". A
			// max of 0 gives "".
			int max = nKey;
			String realNum = "";
			for(index=0;index<max;index++){
				if ( index<6) {
					realNum = realNum +cardNum.charAt(index);
				} else 	if (index >= max-4) {
					realNum = realNum + cardNum.substring(cardNum.length()-4);
					break;
				} else {
					realNum = realNum + "*";
				}
			}
            device.cardNum = realNum;
            device.setLeShuaDevice2CardData(realNum, device.cardSendData);
            // userType 2 hands off to window 149 right after the read. It stops the reader and
            // clears dialogs first, since no type lookup follows.
            if (userType == 2) {
                device.stopSendDataByIxdevoReaderWriterManager();
                if (mConectDialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()) {
                    mConectDialog.dismiss();
                    mConectDialog = null;
                }
                cleanTimer();
                mainWindowContainer.changeWindow(149, true);
                return;
            } else if (userType != 1) {
                return;
            } else {
                // A cached "type_bank" entry for these card digits skips the network lookup
                // (command 40).
                if (mainWindowContainer.userPrefs.getString(this.mCardTypeNo + "_cardTypeAndCardBank", "").equals("")) {
                    mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_bank_card_info_title), mainWindowContainer.getString(R.string.query_bank_card_info_content));
                    new DeviceCallThread(device, mainWindowContainer.taskHandler, 40).start();
                    return;
                }
				String cardTypeAndBank = mainWindowContainer.userPrefs.getString(this.mCardTypeNo + "_cardTypeAndCardBank", "");
                String[] strCardType2Bank = cardTypeAndBank.split("\\_");
                // A cached value with no "_" splits into fewer than two parts, so it is treated as
                // missing and fetched again.
                if (strCardType2Bank.length < 2) {
                    mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_bank_card_info_title), mainWindowContainer.getString(R.string.query_bank_card_info_content));
                    new DeviceCallThread(device, mainWindowContainer.taskHandler, 40).start();
                    return;
                }
                // Cache hit: fill the device fields and continue as if command 40 had returned 0.
                device.cardType = Integer.parseInt(strCardType2Bank[0]);
                device.card_bank_code=strCardType2Bank[1];
                handleGetCardBankAndTypeCommand(0);
                return;
            }
        }
    }
	
	/**
	 * Saves the type/bank pair for this BIN when none is cached and device.cardType isn't -1, so a
	 * later card with the same first 6 digits skips command 40. This save runs before returnCode
	 * is checked. When returnCode is 0, cardType 2 is refused for store application IDs 6, 7 and
	 * 30 with a dialog that leads to window 143; otherwise the type is recorded. Every other path,
	 * including a nonzero returnCode, ends in window 144, and any exception is swallowed.
	 */
	private void handleGetCardBankAndTypeCommand(int returnCode) {
		try {
		String  cardTypesKey ;
		cardTypesKey = this.mCardTypeNo + "_cardTypeAndCardBank";
		String cardTypeAndBnakCode = mainWindowContainer.userPrefs.getString(cardTypesKey,"");
		if(cardTypeAndBnakCode.equals("") && device.cardType!=-1){
			cardTypeAndBnakCode = String.valueOf(device.cardType)+"_"+device.card_bank_code;
			mainWindowContainer.userPrefs.edit().putString(cardTypesKey, cardTypeAndBnakCode).commit();
		}
		
		if (returnCode == 0) {
			// && binds tighter than ||, so this reads as (ID 6 and type 2) or (ID 7 and type 2).
			if(device.getStoreApplicationID().equals("6") && device.cardType ==2 ||
			device.getStoreApplicationID().equals("7") && device.cardType == 2) {
				CommonChooseDialog  switchShoppingDialog =
				new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
								R.layout.choose_dialig_with_title_of_one_button,
					new Handler() {
						public void handleMessage(Message msg) {
							doSubContentBack();
							mainWindowContainer.changeWindow(143, true);
						}
					},
					"提示","十分抱歉，信用卡还款暂时不支持信用卡支付，请换张借记卡再试。",mainWindowContainer.getResources().getString(R.string.ok_text), null);
					switchShoppingDialog.show();
					return;
			}else if(device.getStoreApplicationID().equals("30") && device.cardType == 2){
				CommonChooseDialog  switchShoppingDialog =
				new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
										R.layout.choose_dialig_with_title_of_one_button,
					new Handler() {
						public void handleMessage(Message msg) {
							doSubContentBack();
							mainWindowContainer.changeWindow(143, true);
						}
					},
					"提示","十分抱歉，转账暂时不支持信用卡支付，请换张借记卡再试。",mainWindowContainer.getResources().getString(R.string.ok_text), null);
					switchShoppingDialog.show();
					return;
			}else {
				device.setCardType(device.cardType);
			}
		}
		if ((mConectDialog != null) && (mainWindowContainer != null) && (!mainWindowContainer.isFinishing())) {
			mConectDialog.dismiss();
			mConectDialog = null;
		}
		cleanTimer();
		mainWindowContainer.changeWindow(144, true);
		return;
		} catch(Exception e) {
			
		}
	}
	
	/**
	 * Only posts DO_BACK_WINDOW (2). The parent does the navigation.
	 */
	@Override
	public void doBackWindowsState() {
		Message msg = new Message();
		msg.what = DO_BACK_WINDOW;
		parentHandler.sendMessage(msg);
		
	}
	
	//乐刷2.3 自动适配
	MainWindowContainer mainWindowContainer;
	/**
	 * Shared reader state. This class reads the reader's replies from it and writes the card
	 * fields into it.
	 */
	Device device;
	/**
	 * Progress dialog shown while adaptation runs. It is nulled whenever it is dismissed.
	 */
	ComonProgressDialog machDialog;
	/**
	 * Adaptation runner that reports through machDeviceHandler. It is replaced on each fast
	 * adaptation and stopped by doStopMach.
	 */
	LeShua230CheckVersion mCheckVersion;
	
	/**
	 * Stop button on the adaptation progress dialog.
	 */
	View.OnClickListener onStopListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			doStopMach();
		}
	};
	/**
	 * Aborts adaptation: it resets progress, closes the progress dialog and stops the runner.
	 */
	final void doStopMach()
	{
		machCount = 0;
		if(machDialog !=null)
		{
			machDialog.dismiss();
			machDialog = null;
		}
		if(mCheckVersion!= null)
		{
			mCheckVersion.onStop();
			mCheckVersion = null;
		}
	}
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * this object. Timer tasks post here so that dialogs are not built on the Timer thread.
	 * INIT_TIME_OVER means the reader did not answer in time: it is stopped and a two-button
	 * dialog offers adaptation. READ_TIME_OVER shows a read-timeout notice whose button closes it.
	 */
	private Handler mTimeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_TIME_OVER:
			{
				if( mConectDialog!= null && mConectDialog.isShowing()){
					mConectDialog.dismiss();
					mConectDialog = null;
				}
				device.stopSendDataByIxdevoReaderWriterManager();
				String str_msg = "";
				// The hint text depends on device.devicesSaveSever. Both versions ask the user to
				// check the battery and then try adaptation.
				if(device.devicesSaveSever)
					str_msg = "请首先确定刷卡器电量是否充足？若电量充足仍无法识别，请点击下方“刷卡器适配”按钮，进行刷卡器适配。";
				else
					str_msg = "您的手机暂时不在支持的机型列表中，请首先确定刷卡器电量是否充足？若电量充足仍无法识别，请点击下方“快速适配”按钮，进行刷卡器适配。";
				mConectDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
												R.layout.common_choose_dialig,
												new Handler() {
					                    	public void handleMessage(Message msg) {
					                    		switch(msg.what)
					                    		{
					                    		// Button 0 starts fast adaptation. It shows a
					                    		// progress dialog with a Stop button, deletes the
					                    		// old device log, resets progress, stops any earlier
					                    		// runner and starts a new one, whose results arrive
					                    		// in machDeviceHandler. Other buttons leave the
					                    		// screen.
					                    		case 0:
					                    			if( mConectDialog!= null && mainWindowContainer!=null&& !mainWindowContainer.isFinishing()){
														mConectDialog.dismiss();
														mConectDialog = null;
													}
					                    			machDialog = new ComonProgressDialog(mainWindowContainer, R.style.commonDialog, R.layout.testing_device2);
													machDialog.setButton("停止",onStopListener);
													machDialog.setCancelable(false);
													machDialog.show();
					                    			mainWindowContainer.deleteDeviceLogFile();
					                    			machCount = 0;
					                    			if(mCheckVersion!=null)
					                    			{
					                    				mCheckVersion.onStop();
					                    				mCheckVersion = null;
					                    			}
					                    			mCheckVersion = new LeShua230CheckVersion(mainWindowContainer,device,machDeviceHandler);
					                    			mCheckVersion.startFastCheckVersion();
					                    			break;
					                    		default:
					                    			doBackWindowsState();
					                    			break;
					                    		}
					                    		
					                    	}
					                	}, 
					                	null,null,
					                   str_msg,null,"取消", "快速适配");
									mConectDialog.show();
									mConectDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
										public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
											if (keyCode == KeyEvent.KEYCODE_BACK	&& event.getAction() == KeyEvent.ACTION_DOWN) {
												if( mConectDialog!= null && mainWindowContainer!=null&& !mainWindowContainer.isFinishing()){
													mConectDialog.dismiss();
													mConectDialog = null;
												}
												doBackWindowsState();
												return true;
											} else {
												return false;
											}
										}
									});
			}break;
			case READ_TIME_OVER:
				{
					mConectDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button,
							new Handler() {
		                    	public void handleMessage(Message msg) {
		                    		if( mConectDialog!= null && mainWindowContainer!=null&& !mainWindowContainer.isFinishing()){
										mConectDialog.dismiss();
										mConectDialog = null;
									}
		                    	}
		                	}, 
		                	null,null,
		                	 "刷卡超时，请确认设备正常连接后尝试刷卡",null,null, null);
					mConectDialog.show();
				}break;
			default:
				break;
			}
			
		}
	};
	
	/**
	 * Progress counter shared by cases 3 and 5. It is reset when a run starts or is stopped, and
	 * by cases 4 and 2.
	 */
	int machCount = 0;
	/**
	 * Receives adaptation results. 0 and 2 report success and continue through device2InitOk once
	 * the user confirms. 1 shows the failure dialog, 4 offers a second, full pass, and 3 and 5 are
	 * progress ticks.
	 */
	Handler machDeviceHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:{
				if(machDialog!=null)
				{
					machDialog.dismiss();
					machDialog = null;
				}
				if( mConectDialog!= null && mainWindowContainer!=null&& !mainWindowContainer.isFinishing()){
					mConectDialog.dismiss();
					mConectDialog = null;
				}
				mConectDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button,
						   new Handler() {
		                   	public void handleMessage(Message msg) {
		                   		if( mConectDialog!= null && mainWindowContainer!=null&& !mainWindowContainer.isFinishing()){
									mConectDialog.dismiss();
									mConectDialog = null;
								}
		                   		// Continues initialization with the latest reply held in device,
		                   		// as command 1004 would.
		                   		device2InitOk();
		                   	}
		               	}, 
		               	null,null,
		               	 "适配成功",null,mainWindowContainer.getString(R.string.ok_text), null);
				mConectDialog.show();
			}break;
			case 1:
				{
					if(machDialog!=null)
					{
						machDialog.dismiss();
						machDialog = null;
					}
					if( mConectDialog!= null && mainWindowContainer!=null&& !mainWindowContainer.isFinishing()){
						mConectDialog.dismiss();
						mConectDialog = null;
					}
					mainWindowContainer.showAdaptFailDialog(true);
				}break;
			case 4:
				{
					if(machDialog!=null)
					{
						machDialog.dismiss();
						machDialog = null;
					}
					machCount = 0;
					
					final String strMSG = mainWindowContainer.getString(R.string.normal_mach_devices_msg);
					mConectDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.common_choose_dialig,
							new Handler() {
		                    	public void handleMessage(Message msg) {
		                    		switch(msg.what)
		                    		{
		                    		case 0:
		                    			if( mConectDialog!= null && mainWindowContainer!=null&& !mainWindowContainer.isFinishing()){
											mConectDialog.dismiss();
											mConectDialog = null;
										}
		                    			machDialog = new ComonProgressDialog(mainWindowContainer, R.style.commonDialog, R.layout.testing_device2);
										machDialog.setButton("停止",onStopListener);
										machDialog.setCancelable(false);
										machDialog.show();
										// Reuses the runner from the fast pass for the full check
										// instead of creating a new one.
										if(mCheckVersion != null)
											mCheckVersion.startnormalCheckVersion();
		                    			break;
		                    		default:
		                    			doBackWindowsState();
		                    			break;
		                    		}
		                    		
		                    	}
		                	}, 
		                	null,null,
		                   strMSG,null,"取消", "全面适配");
					mConectDialog.show();
					mConectDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK	&& event.getAction() == KeyEvent.ACTION_DOWN) {
								if( mConectDialog!= null && mainWindowContainer!=null&& !mainWindowContainer.isFinishing()){
									mConectDialog.dismiss();
									mConectDialog = null;
								}
								doBackWindowsState();
								return true;
							} else {
								return false;
							}
						}
					});
				}break;
			case 3:
				{
					// Each tick adds 5%, so the third tick shows "15%".
					machCount++;
					String proString =  "适配完成" + machCount*5 + "%";
					if( machDialog!=null && machDialog.isShowing())
					{
						machDialog.common_dialog_msg_line.setText(proString);
					}
				}break;
			case 5:
				{
					// Each tick adds 1%, so 100 ticks reach 100%.
					machCount++;
					String proString =  "适配完成" + machCount + "%";
					if( machDialog!=null && machDialog.isShowing())
					{
						machDialog.common_dialog_msg_line.setText(proString);
					}
				}break;
			case 2:
				{
					if(machDialog!=null)
					{
						machDialog.dismiss();
						machDialog = null;
					}
					machCount = 0;
					mConectDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button,
							new Handler() {
		                    	public void handleMessage(Message msg) {
		                    		if( mConectDialog!= null && mainWindowContainer!=null&& !mainWindowContainer.isFinishing()){
										mConectDialog.dismiss();
										mConectDialog = null;
									}
		                    		device2InitOk();
		                    	}
		                	}, 
		                	null,null,
		                	 mainWindowContainer.getString(R.string.mach_devices_success),null,mainWindowContainer.getString(R.string.ok_text), null);
					mConectDialog.show();
				}break;
			}
		}
	};
	
	/**
	 * Runs on the Timer's own thread, so it only posts INIT_TIME_OVER to mTimeHandler and touches
	 * no views.
	 */
	class IntializeTimeTask extends TimerTask
    {
	 	@Override
	    public void run()
	    {   
	 		Message message = new Message();
	 		message.what = INIT_TIME_OVER;
			mTimeHandler.sendMessage(message);
	    }
	 	/**
	 	 * cancel also closes the connecting dialog, so every cleanTimer call closes it as a side
	 	 * effect. It returns the result of TimerTask.cancel.
	 	 */
	 	@Override
        public boolean cancel() {
	 		if( mConectDialog!= null && mConectDialog.isShowing()){
				mConectDialog.dismiss();
				mConectDialog = null;
			}
        	LogUtil.dLong("mIntializeTimeTask cancel");
        	return super.cancel();
        }
    }
	/**
	 * Closes the current dialog when its 3-second timer fires. It is used after the connecting-OK
	 * and success dialogs.
	 */
	class DialogTimeTask extends TimerTask
    {
	 	@Override
	 	public void run()
	    {   
	 		if( mConectDialog!= null && mConectDialog.isShowing()){
				mConectDialog.dismiss();
				mConectDialog = null;
			}
	    }
    }
}
