/*
 * Runs the card-swipe screen for a plug-in card reader. initWindow binds the views, starts a
 * progress animation and starts reading when a reader is plugged in. handleCommand then takes
 * numbered events from the host window's handler: plug and unplug, read results, timeouts and
 * device switching. A successful read leads to a bank and card-type lookup, first from a per-card
 * SharedPreferences cache and otherwise through a CommunicationThread with id 40, whose result
 * handleCommand passes to handleGetCardBankAndTypeCommand. That method fills the shared device
 * object and picks the next window. Worker threads live in fields and are stopped and cleared
 * before each replacement; hideWindow stops them all.
 */
package com.jalvotor.android.openpos.readDevices;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommunicationThread;
import com.jalvotor.android.openpos.CountReadCardTread;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.PayCenter;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.openpos.UpdateProgressUITread;
import com.jalvotor.android.openpos.UpdateUIThread;
import com.jalvotor.android.openpos.Util;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ReadCard1_5 extends TabContent {
	private Button buttonSwitchDevices;
	private ImageView mDeviceIcon;
	private TextView mDeviceTitle;
	/**
	 * Receives the result of the UpdateUIThread started for command 4; a value of 0 closes the
	 * dialog and continues with handleReadCardOKCommand.
	 */
	private Handler cardRead150ReadCardOkHandler;
	private UpdateUIThread thread;
	/**
	 * Only ever stopped and cleared in this class, in case 4, case 46 and hideWindow.
	 */
	private UpdateUIThread cardReaderConectFailedthread;
	private Handler changeUIHandler;
	/**
	 * Countdown thread that reports to the host handler; each start site first stops and waits for
	 * any previous instance so only one runs at a time.
	 */
	CountReadCardTread countReadCardThread;
	Handler changeProgressUIHandler;
	UpdateProgressUITread updateProgressthread;
	/**
	 * The single progress dialog this screen shows for cases 4 and 1008; every path that replaces
	 * or hides it checks that the host window is not finishing before dismissing it.
	 */
	CommonChooseDialog dialog;

	/**
	 * Keeps handleStopReadCard from stacking prompts; set once the prompt is shown and cleared
	 * only when the user confirms it.
	 */
	boolean isCommnoChooseDialogShowed;

	/**
	 * Filled by collectDeviceInfo and read by sendCrashInfo2Server, so the two must run in that
	 * order; entries persist across calls and later puts overwrite keys of the same name.
	 */
	private Map<String, String> infos = new HashMap<String, String>();

	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Set in initWindow to the last 8 characters of the digest of machOrderId.
	 */
	private String random = "";
	/**
	 * Reset at the start of each bank lookup and set only when the card's bank and type are found
	 * in the device's bank tables; it decides which window follows.
	 */
	private boolean isBankContained;

	public ReadCard1_5(Context context, MainWindowContainer container) {
		super(context, container, 2130903125);
	}

	/**
	 * The preference "select_pay_device_type" plus the user name chooses the back target: 0 (also
	 * the default when unset) returns to the previous window, any other value to the saved
	 * pre-order window.
	 */
	private void doBackWindowsState() {
		SharedPreferences settings = mainWindowContainer.settingsForNormal;
		if (settings.getInt("select_pay_device_type" + device.userName, 0) == 0) {
			mainWindowContainer.backFormWindowState();
		} else {
			mainWindowContainer
					.backToGivenSaveWidow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
		}
	}

	/**
	 * Handles command 62. Shows a notice that this phone cannot work with the reader, and
	 * confirming it goes back a window. It then records device details and sends them as a report,
	 * in that order, because the report is built from what collectDeviceInfo stored.
	 */
	private void handleCardReaderNotSupported(int errorE) {
		CommonChooseDialog mDialog = new CommonChooseDialog(
				mainWindowContainer,
				2131361798,
				2130903109,
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						mainWindowContainer.backFormWindowState();
					}
				}, "提示",
				"十分抱歉，检测到您的手机不支持乐刷刷卡器，请换个手机再试。",
				mainWindowContainer.getResources().getString(2131296316),
				null);
		mDialog.show();

		collectDeviceInfo();
		sendCrashInfo2Server();
	}

	/**
	 * Parses the reader's raw hex reply into a card number and a masked phone string, then
	 * continues with the same cached-or-remote bank lookup as handleReadCardOKCommand.
	 */
	private void handleDevice2ReadCardOKCommand(int errorE) {
		// Stops the read countdown before any parsing so it cannot fire after a card has already
		// been read.
		if (countReadCardThread != null) {
			countReadCardThread.exit();
			countReadCardThread.waitExit();
			countReadCardThread = null;
		}
		doCollectUserClickReoprt(88);


		String strTrancPackage = device.cardReaderWriterReturnData;
		// Replies that are null or shorter than 290 characters are ignored without leaving the
		// screen.
		if (strTrancPackage == null || strTrancPackage.length() < 290) {
			return;
		}
		// The first two hex characters give the card number's length in bytes, and each byte takes
		// two characters. Example: "10" gives 16, so the card number is characters 2 to 34.
		int nLengthCardNo = Integer.parseInt(
				strTrancPackage.substring(0, 2), 16);
		String strCardNo = strTrancPackage.substring(2, 2 + nLengthCardNo * 2);
		String strTemp = strTrancPackage.substring(2 + nLengthCardNo * 2,
				strTrancPackage.length());
		String strMobile = "";
		// The number is prefixed with the selected device id and an underscore before it is
		// stored.
		strCardNo = device.strSelectedDeviceID + "_" + strCardNo;

		strMobile = "";
		// Takes every second character of the remainder, starting at index 1, and turns 'A' into
		// '*'. Example: "3A35" becomes "*5".
		for (int i = 1; i < strTemp.length(); i += 2) {
			if (strTemp.charAt(i) == 'A') {
				strMobile += '*';
			} else {
				strMobile += strTemp.charAt(i);
			}
		}
		device.setLeShuaDevice2CardData(strMobile, strCardNo);


		// Cache key per card hash; its value has the form "cardType_bankCode", e.g. "2_X" gives
		// cardType 2 and bank code "X".
		String key = device.getCardIDHash() + "_" + "cardTypeAndCardBank";
		SharedPreferences settings = mainWindowContainer.settingsForNormal;
		String backStr = settings.getString(key, "");

		if (!backStr.equals("")) {

			String[] strings = backStr.split("\\_");
			// A cached value without an underscore cannot be split into type and bank, so the
			// lookup falls back to the remote query exactly as if nothing were cached.
			if (strings.length < 2) {
				mainWindowContainer.showCancelableProgressDialog(
						mainWindowContainer.getString(2131296407),
						mainWindowContainer.getString(2131296408));
				CommunicationThread communicationThread = new CommunicationThread(
						device, mainWindowContainer.handler, 40);
				communicationThread.start();
				return;
			}
			device.cardType = Integer.parseInt(strings[0]);
			device.card_bank_code = strings[1];
			// Error code 0 is passed because the type and bank came from the cache instead of the
			// query.
			handleGetCardBankAndTypeCommand(0);
		} else {
			mainWindowContainer.showCancelableProgressDialog(
					mainWindowContainer.getString(2131296407),
					mainWindowContainer.getString(2131296408));
			CommunicationThread communicationThread = new CommunicationThread(
					device, mainWindowContainer.handler, 40);
			communicationThread.start();
		}
	}

	/**
	 * Takes the card type and bank code already placed on device, matches them against the
	 * device's bank tables, sets the card type, bank, spinner positions and pay type, then changes
	 * window. Any exception thrown inside ends the method with no window change.
	 */
	private void handleGetCardBankAndTypeCommand(int nErrorE) {
		try {

			String key = device.getCardIDHash() + "_" + "cardTypeAndCardBank";

			SharedPreferences settings = mainWindowContainer.settingsForNormal;
			String backStr = settings.getString(key, "");
			// The result is cached only when nothing is stored yet and cardType is not -1, so a
			// cached value is never overwritten here.
			if (backStr.equals("") && device.cardType != -1) {
				backStr = device.cardType + "_" + device.card_bank_code;
				settings.edit().putString(key, backStr).commit();
			}



			// Clears the card details left by an earlier card before the new bank and type are
			// applied.
			isBankContained = false;
			device.setCardName("");
			device.setCardIdentity("");
			device.setCardMobile("");
			device.setCardCVV("");
			device.setCardValidDate("");
			device.setCardBank("");
			device.setCardBankName("");
			device.bNeedCreateTenpayShortNumberForEasyPay = true;

			String cardIdHash = device.getCardIDHash();

			SharedPreferences mSettings = mainWindowContainer.settingsForNormal;
			// Two per-card, per-SIM, per-user flags, both true by default; they steer the type
			// choice below and the window chosen at the end.
			boolean bSaveCardInfoINNativeForSwipeCard = mSettings.getBoolean(
					cardIdHash + device.simSerialNumber + "_inputCardData"
							+ device.userName, true);
			boolean bSaveCardInfoForShortNumberPayForSwipeCard = mSettings
					.getBoolean(cardIdHash + device.simSerialNumber
							+ "_inputCardDataForTenpay" + device.userName, true);

			// A nonzero error code from the query skips matching and goes to window 6 with both
			// spinners reset to 0.
			if (nErrorE == 0) {
				String outpos_device = device.getStoreApplicationID();
				// For store application ids "6" and "7", card type 2 is refused with a dialog
				// whose confirmation goes back and then to window 148; id "30" is refused the same
				// way with its own message.
				if ((outpos_device.equals("6")
						&& device.cardType == 2)
						|| (outpos_device.equals("7") && device.cardType == 2)) {
					CommonChooseDialog mDialog = new CommonChooseDialog(
							mainWindowContainer,
							2131361798,
							2130903109,
							new Handler() {
								@Override
								public void handleMessage(Message msg) {
									mainWindowContainer.backFormWindowState();
									mainWindowContainer
											.changeToWindowState(
													148,
													true);
								}
							}, "提示",
							"十分抱歉，信用卡还款暂时不支持信用卡支付，请换张借记卡再试。",
							mainWindowContainer.getResources().getString(
									2131296316), null);
					mDialog.show();
				} else if (((outpos_device.equals("30") && device.cardType == 2))) {
					CommonChooseDialog mDialog = new CommonChooseDialog(
							mainWindowContainer,
							2131361798,
							2130903109,
							new Handler() {
								@Override
								public void handleMessage(Message msg) {
									mainWindowContainer.backFormWindowState();
									mainWindowContainer
											.changeToWindowState(
													148,
													true);
								}
							},
							"提示",
							"十分抱歉，转账暂时不支持信用卡支付，请换张借记卡再试。",
							mainWindowContainer.getResources().getString(
									2131296316), null);
					mDialog.show();
				} else {
					device.setCardType(device.cardType);
					// Scans the bank code list for this card's bank; the matching index i becomes
					// the bank spinner position and picks the display name from seqBankNames.
					for (int i = 0; i < device.seqBankCodes.length; i++) {
						if (device.card_bank_code
								.equals(device.seqBankCodes[i])) {
							int[] backType = device.seqCardTypes
									.get(device.card_bank_code);
							// For type 2, only entries that are not 0 or 1 are kept, each mapped
							// to its last index in the bank's type array. If 2 is among them, it
							// is selected with spinner position index + 1, and payType becomes 5
							// unless it is already 3.
							if (device.cardType == 2) {
								Map<Integer, Integer> cardTypeMaps = new HashMap<Integer, Integer>();
								for (int k = 0; k < backType.length; k++) {
									if (backType[k] != 1
											&& backType[k] != 0) {
										cardTypeMaps.put(backType[k], k);
									}
								}
								if (cardTypeMaps.containsKey(2)) {
									device.nBankSpinnerSelectedItemId = i;
									isBankContained = true;
									device.cardType = 2;
									device.setCardType(2);

									device.card_type_name = device.cardTypeNames
											.get(String
													.valueOf(2));
									device.card_bank_name = device.seqBankNames[i];
									device.nCardSpinnerSelectedItemId = cardTypeMaps
											.get(2) + 1;
									device.setCardBank(device.card_bank_code);
									device.setCardBankName(device.card_bank_name);
									if (device.payType != 3) {
										device.payType = 5;
									}
									break;
								}
							} else if (device.cardType == 0) {
								Map<Integer, Integer> cardTypeMaps = new HashMap<Integer, Integer>();
								for (int k = 0; k < backType.length; k++) {
									if (backType[k] != 2) {
										cardTypeMaps.put(backType[k], k);
									}
								}
								if (!cardTypeMaps.isEmpty()) {
									// A bank default stored under "code_0" picks the type; the two
									// card flags then override it, and the native flag is checked
									// last, so a false native flag always yields type 1.
									String cardTempKey = device.card_bank_code
											+ "_" + 0;
									if (device.bankDefaultCardTypeItems != null
											&& device.bankDefaultCardTypeItems
													.containsKey(cardTempKey)) {
										int type = Integer
												.parseInt(device.bankDefaultCardTypeItems
														.get(cardTempKey));
										// only a default of 2 selects type 1, everything else type 0
										if (type == 8) {
											type = 0;
										} else if (type == 2) {
											type = 1;
										} else {
											type = 0;
										}

										if (!bSaveCardInfoForShortNumberPayForSwipeCard) {
											type = 0;
										}

										if (!bSaveCardInfoINNativeForSwipeCard) {
											type = 1;
										}

										// If the chosen type is not offered by this bank, there is
										// no break, so the scan goes on to later bank codes, and
										// with no other match the bank stays unsupported.
										if (cardTypeMaps.containsKey(type)) {
											device.nBankSpinnerSelectedItemId = i;
											isBankContained = true;
											device.cardType = type;
											device.setCardType(type);
											device.card_type_name = device.cardTypeNames
													.get(String.valueOf(type));
											device.card_bank_name = device.seqBankNames[i];
											device.nCardSpinnerSelectedItemId = cardTypeMaps
													.get(type) + 1;
											device.setCardBank(device.card_bank_code);
											device.setCardBankName(device.card_bank_name);
											// payType follows the chosen type, 0 to 4 and 1 to 1,
											// unless it is already 3.
											if (device.payType != 3) {
												if (type == 0) {
													device.payType = 4;
												} else if (type == 1) {
													device.payType = 1;
												}
											}
											break;
										}
									} else if (cardTypeMaps
											.containsKey(0)) {
										device.nBankSpinnerSelectedItemId = i;
										isBankContained = true;
										device.cardType = 0;
										device.setCardType(0);

										device.card_type_name = device.cardTypeNames
												.get(String
														.valueOf(0));
										device.card_bank_name = device.seqBankNames[i];
										device.nCardSpinnerSelectedItemId = cardTypeMaps
												.get(0) + 1;
										device.setCardBank(device.card_bank_code);
										device.setCardBankName(device.card_bank_name);
										if (device.payType != 3) {
											device.payType = 4;
										}
										break;
									} else {
										device.nBankSpinnerSelectedItemId = i;
										isBankContained = true;
										device.cardType = 1;
										device.setCardType(1);

										device.card_type_name = device.cardTypeNames
												.get(String
														.valueOf(1));
										device.card_bank_name = device.seqBankNames[i];
										device.nCardSpinnerSelectedItemId = cardTypeMaps
												.get(1) + 1;
										device.setCardBank(device.card_bank_code);
										device.setCardBankName(device.card_bank_name);

										if (device.payType != 3) {
											device.payType = 1;
										}
										break;
									}
								}
							}
						}
					}
					if (isBankContained) {
						device.isBankSupported = true;


						// Pay types 3, 4 and 5 are governed by the short-number flag, all others
						// by the native flag; a true flag leads to window 6, a false one to window
						// 23.
						if (device.payType != 3
								&& device.payType != 4
								&& device.payType != 5
						) {
							if (bSaveCardInfoINNativeForSwipeCard) {
								PayCenter.editCardNoMode = false;
								mainWindowContainer
										.changeToWindowState(
												6,
												true);
							} else {

								mainWindowContainer
										.changeToWindowState(
												23,
												true);


							}
						} else {
							if (bSaveCardInfoForShortNumberPayForSwipeCard) {
								PayCenter.editCardNoMode = false;
								mainWindowContainer
										.changeToWindowState(
												6,
												true);
							} else {
								// Before window 23 on this path, the stored encrypted bank info
								// and card mobile are cleared.
								device.strTenpayNetOrderPayBankEnryptInfo = "";
								device.setCardMobile("");

								PayCenter.editCardNoMode = false;
								mainWindowContainer
										.changeToWindowState(
												23,
												true);

							}
						}
					} else {
						// Card types other than 0 and 2, and banks not in the table, end here: the
						// card is marked unsupported and window 6 opens with both spinners reset
						// to 0.
						device.isBankSupported = false;

						device.nCardSpinnerSelectedItemId = 0;
						device.nBankSpinnerSelectedItemId = 0;
						PayCenter.editCardNoMode = false;
						mainWindowContainer.changeToWindowState(
								6, true);
					}
				}
			} else {
				device.isBankSupported = false;
				device.nCardSpinnerSelectedItemId = 0;
				device.nBankSpinnerSelectedItemId = 0;
				PayCenter.editCardNoMode = false;
				mainWindowContainer.changeToWindowState(6, true);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Runs when the UpdateUIThread from command 4 reports 0. It stops the countdown and the
	 * reader, then looks up the card's type and bank from the cache, or starts query 40 when
	 * nothing usable is cached.
	 */
	final void handleReadCardOKCommand(int errorE) {
		if (countReadCardThread != null) {
			countReadCardThread.exit();
			countReadCardThread.waitExit();
			countReadCardThread = null;
		}
		doCollectUserClickReoprt(17);

		device.stopReadOneCardID();

		String key = device.getCardIDHash() + "_" + "cardTypeAndCardBank";
		SharedPreferences settings = mainWindowContainer.settingsForNormal;
		String backStr = settings.getString(key, "");
		if (!backStr.equals("")) {
			String[] strings = backStr.split("\\_");
			if (strings.length < 2) {
				mainWindowContainer.showCancelableProgressDialog(
						mainWindowContainer.getString(2131296407),
						mainWindowContainer.getString(2131296408));
				CommunicationThread communicationThread = new CommunicationThread(
						device, mainWindowContainer.handler, 40);
				communicationThread.start();
			} else {
				device.cardType = Integer.parseInt(strings[0]);
				device.card_bank_code = strings[1];
				handleGetCardBankAndTypeCommand(0);
			}
		} else {
			mainWindowContainer.showCancelableProgressDialog(
					mainWindowContainer.getString(2131296407),
					mainWindowContainer.getString(2131296408));
			CommunicationThread communicationThread = new CommunicationThread(
					device, mainWindowContainer.handler, 40);
			communicationThread.start();
		}
	}

	/**
	 * Handles command 51: stops the reader and prompts the user to swipe again. Confirming
	 * restarts the countdown and the read, but only while a reader is still plugged in and set to
	 * version 150.
	 */
	private void handleStopReadCard(int nErrorE) {
		if (device.bCardReaderPlugin) {
			device.stopReadOneCardID();
			if (!isCommnoChooseDialogShowed) {
				CommonChooseDialog mDialog = new CommonChooseDialog(
						mainWindowContainer,
						2131361798,
						2130903109,
						new Handler() {
							@Override
							public void handleMessage(Message msg) {
								isCommnoChooseDialogShowed = false;
								if (countReadCardThread != null) {
									countReadCardThread.exit();
									countReadCardThread.waitExit();
									countReadCardThread = null;
								}
								if (device.bCardReaderPlugin
										&& device.nLeShuaDeviceVersion == 150) {
									countReadCardThread = new CountReadCardTread(
											mainWindowContainer.handler);
									countReadCardThread.start();
									device.stopSendDataByIxdevoReaderWriterManager();
									device.startReadOneCardID(
											mainWindowContainer.handler, 3, 4,
											5, 62);
								}
							}
						},
						"提示",
						"您长时间未刷卡，请点确认进行刷卡",
						mainWindowContainer.getResources().getString(
								2131296316), null);
				mDialog.show();
				// Set after show(), and only cleared in the confirm handler, so repeated 51 events
				// show at most one prompt.
				isCommnoChooseDialogShowed = true;
			}
		}
	}

	/**
	 * Joins the collected entries as "key=value_" in HashMap order, which is unspecified, appends
	 * a fixed error text and hands the result to device.sendCrashReport. Example:
	 * {"buildModel"="M"} gives "buildModel=M_" followed by the fixed text.
	 */
	private void sendCrashInfo2Server() {
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : infos.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "_");
		}
		String erroInfo = "java.lang.ArithmeticException: divide by zero";
		sb.append(erroInfo);
		String crashReport = sb.toString().trim();
		device.sendCrashReport(crashReport);

	}

	/**
	 * Records build, SDK and release values, a SIM or device identifier and the current time into
	 * infos.
	 */
	public void collectDeviceInfo() {
		infos.put("buildModel", android.os.Build.MODEL);

		infos.put("sdkVersion", android.os.Build.VERSION.SDK);
		infos.put("releaseVersion", android.os.Build.VERSION.RELEASE);
		infos.put("leposVersion", "V2.8.0(012)");

		String deviceId = "";
		TelephonyManager tm = (TelephonyManager) mainWindowContainer
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = tm.getSimSerialNumber();
		// When no SIM serial is available, the device id is stored instead, prefixed with
		// "DeviceID:" so the two kinds can be told apart.
		if (deviceId == null) {
			deviceId = "DeviceID:" + tm.getDeviceId();
		}
		infos.put("simSerialNumber", deviceId);


		String time = formatter.format(new Date());
		infos.put("crashTime", time);

	}

	@Override
	public void doClick(int id) {
		switch (id) {
		// Starts request 194; its result comes back through handleCommand, which shows the error
		// or moves to the device-switch windows.
		case R.id.switch_device_button:
			mainWindowContainer.showCancelableProgressDialog(
					mainWindowContainer.getString(2131296446),
					mainWindowContainer
							.getString(2131296447));
			CommunicationThread cThread = new CommunicationThread(device,
					mainWindowContainer.handler,
					194);
			cThread.start();
			break;
		default:
			break;
		}
	}

	@Override
	public void doSubContentBack() {
		// The reader is stopped before leaving so it does not keep reporting to the host handler
		// after the window changes.
		device.stopReadOneCardID();
		doBackWindowsState();
	}

	@Override
	public void handleCommand(int nCommandId, int nErrorCode) {
		switch (nCommandId) {
		// Shows the reading dialog and starts the UpdateUIThread whose report of 0 completes the
		// read through cardRead150ReadCardOkHandler; a running UI thread is stopped first so only
		// one reports.
		case 4: {
			if (dialog != null && mainWindowContainer != null
					&& !mainWindowContainer.isFinishing()) {
				dialog.dismiss();
				dialog = null;
			}

			dialog = new CommonChooseDialog(mainWindowContainer,
					2131361798,
					2130903162,
					new Handler(), null, null, null, null, null, null);
			dialog.show();

			if (thread != null) {
				thread.exit();
				thread.waitExit();
				thread = null;
			}

			thread = new UpdateUIThread(
					1,
					cardRead150ReadCardOkHandler);
			thread.start();

			if (cardReaderConectFailedthread != null) {
				cardReaderConectFailedthread.exit();
				cardReaderConectFailedthread.waitExit();
				cardReaderConectFailedthread = null;
			}
			break;
		}
		// Restarts a read after stopping any data transfer still in progress, but only while a
		// reader is plugged in.
		case 5: {
			if (device.bCardReaderPlugin) {
				device.stopSendDataByIxdevoReaderWriterManager();
				device.startReadOneCardID(mainWindowContainer.handler, 3, 4, 5,
						62);
			}
			break;
		}
		case 40: {
			handleGetCardBankAndTypeCommand(nErrorCode);
			break;
		}
		case 51: {
			handleStopReadCard(nErrorCode);
			break;
		}
		// Reader plugged in: updates icon and title, resets the battery rate, restarts the
		// progress animation, and for version 150 restarts the countdown and the read.
		case 45: {
			doCollectUserClickReoprt(74);
			mDeviceIcon.setImageResource(2130837622);
			mDeviceTitle.setText(mainWindowContainer
					.getString(2131296746));

			device.devcie2BatteryRate = 0;
			if (updateProgressthread != null) {
				updateProgressthread.interrupt();
			}
			updateProgressthread = new UpdateProgressUITread(
					changeProgressUIHandler);
			updateProgressthread.start();

			if (device.nLeShuaDeviceVersion == 150) {
				device.setLeShuaDeviceVerion(150);
				if (countReadCardThread != null) {
					countReadCardThread.exit();
					countReadCardThread.waitExit();
					countReadCardThread = null;
				}
				countReadCardThread = new CountReadCardTread(
						mainWindowContainer.handler);
				countReadCardThread.start();
				device.startReadOneCardID(mainWindowContainer.handler, 3, 4, 5,
						62);
			}
			break;
		}

		// Reader unplugged: stops the countdown and connect threads; the dialog is dismissed only
		// when the version is not 150.
		case 46: {
			mDeviceIcon.setImageResource(2130837621);
			mDeviceTitle.setText(mainWindowContainer
					.getString(2131296769));
			device.devcie2BatteryRate = 0;
			if (countReadCardThread != null) {
				countReadCardThread.exit();
				countReadCardThread.waitExit();
				countReadCardThread = null;
			}
			if (cardReaderConectFailedthread != null) {
				cardReaderConectFailedthread.exit();
				cardReaderConectFailedthread.waitExit();
				cardReaderConectFailedthread = null;
			}

			if(device.nLeShuaDeviceVersion != 150) {
				if (dialog != null && mainWindowContainer != null
						&& !mainWindowContainer.isFinishing()) {
					dialog.dismiss();
					dialog = null;
				}
			}

			break;
		}
		// On success it stops reading, sets tab 148 as the forward target and switches to window
		// 79 without saving this one.
		case 194: {
			if (nErrorCode != 0) {
				Util.alertInfo(mainWindowContainer,
						device.error_msg + device.error_tip);
				break;
			}
			device.stopReadOneCardID();
			mainWindowContainer.setTabContentToFoward(148);
			mainWindowContainer.changeToWindowState(79, false);
			break;
		}
		case 62: {
			handleCardReaderNotSupported(nErrorCode);
			break;
		}
		// Shows a second dialog layout whose UpdateUIThread reports to changeUIHandler, which
		// closes the dialog on 0, and restarts the read countdown.
		case 1008: {
			if (dialog != null && mainWindowContainer != null
					&& !mainWindowContainer.isFinishing()) {
				dialog.dismiss();
				dialog = null;
			}

			dialog = new CommonChooseDialog(
					mainWindowContainer,
					2131361798,
					2130903163,
					new Handler(),
					null,
					null, null, null, null, null);

			dialog.show();

			if (thread != null) {
				thread.exit();
				thread.waitExit();
				thread = null;
			}

			thread = new UpdateUIThread(2,
					changeUIHandler);
			thread.start();

			if (countReadCardThread != null) {
				countReadCardThread.exit();
				countReadCardThread.waitExit();
				countReadCardThread = null;
			}
			countReadCardThread = new CountReadCardTread(
					mainWindowContainer.handler);
			countReadCardThread.start();

			break;
		}
		}
	}

	@Override
	public void hideWindow() {

		// Stops the reader first, then the dialog and every worker thread.
		device.stopReadOneCardID();

		if (dialog != null && mainWindowContainer != null
				&& !mainWindowContainer.isFinishing()) {
			dialog.dismiss();
			dialog = null;
		}

		if (countReadCardThread != null) {
			countReadCardThread.exit();
			countReadCardThread.waitExit();
			countReadCardThread = null;
		}
		if (cardReaderConectFailedthread != null) {
			cardReaderConectFailedthread.exit();
			cardReaderConectFailedthread.waitExit();
			cardReaderConectFailedthread = null;
		}
		if (updateProgressthread != null) {
			updateProgressthread.interrupt();
			// Clearing the field also stops changeProgressUIHandler from restarting the animation,
			// because it restarts only while this field is set.
			updateProgressthread = null;
		}

	}

	@Override
	public void initWindow() {
		subContentIndex = 1;
		device.nLeShuaDeviceVersion = 150;
		device.setLeShuaDeviceVerion(150);

		if (device.machOrderId == null || device.machOrderId.equals("")) {
			new CommonChooseDialog(
					mainWindowContainer,
					2131361798,
					2130903109,
					new Handler() {
						@Override
						public void handleMessage(Message msg) {
						}
					},
					"提示",
					"machOrderId为空，请检查订单参数！",
					mainWindowContainer.getResources().getString(2131296316),
					null).show();

			return;
		}
		mDeviceIcon = (ImageView) mainWindowContainer
				.findViewById(R.id.device_icon);
		mDeviceTitle = (TextView) mainWindowContainer
				.findViewById(R.id.device_txt);
		mDeviceTitle.setText(mainWindowContainer
				.getString(2131296769));

		if (device.bCardReaderPlugin) {
			mDeviceTitle.setText(mainWindowContainer
					.getString(2131296746));
		}
		TextView readText = (TextView) mainWindowContainer
				.findViewById(R.id.read_txt_01);

		readText.setText("刷卡时请保持插针和耳机接口的固定；");

		readText = (TextView) mainWindowContainer.findViewById(R.id.read_txt_02);
		readText.setText("银行卡磁条向下，卡正面与刷卡器正面保持一致，匀速刷卡；");
		readText = (TextView) mainWindowContainer.findViewById(R.id.read_txt_03);
		readText.setText("若多次刷卡未成功，请重新拔插后再试。");

		LinearLayout linearLayout = (LinearLayout) mainWindowContainer
				.findViewById(R.id.read_device_titles);
		linearLayout.setVisibility(View.GONE);
		linearLayout = (LinearLayout) mainWindowContainer
				.findViewById(R.id.lly_leshua_readcard_prompt);
		linearLayout.setVisibility(View.GONE);

		device.setMachID(device.machId);
		device.setMachOrderID(device.machOrderId);
		random = device.machOrderId;
		// Keeps only the last 8 characters of the machOrderId digest; e.g. a digest ending in
		// "1a2b3c4d" gives "1a2b3c4d".
		random = Util.createInputStringMd5(device.machOrderId);
		random = random.substring(random.length() - 8, random.length());
		device.setNeedCheckCardLastNum(true);

		doCollectUserClickReoprt(16);
		
		device.bNeedCreateUserNetPreordainOrder = false;
		
		TopBar tabBar = (TopBar) mainWindowContainer
				.findViewById(R.id.top_bar_layout);
		tabBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}

			@Override
			public void rightBtn1Click() {
			}

			@Override
			public void rightBtn2Click() {
			}
		});
		buttonSwitchDevices = (Button) mainWindowContainer
				.findViewById(R.id.switch_device_button);
		buttonSwitchDevices.setOnClickListener(mainWindowContainer);
		// The switch-device button is hidden for store application ids "5" and "9999".
		if (device.getStoreApplicationID().equals("5")
				|| device.getStoreApplicationID().equals("9999")) {
			buttonSwitchDevices.setVisibility(View.GONE);
		}

		// All three handlers are created here, before any reading starts, because the threads
		// started below and in handleCommand report to them.
		changeUIHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (((Integer) msg.obj).intValue() == 0) {
					if (dialog != null && mainWindowContainer != null
							&& !mainWindowContainer.isFinishing()) {
						dialog.dismiss();
						dialog = null;
					}
				}
			}
		};

		changeProgressUIHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (((Integer) msg.obj).intValue()) {
				// Receiving 0 restarts the progress thread while one is set, so the progress
				// animation keeps running until the screen is hidden.
				case 0:
					if (updateProgressthread != null) {
						updateProgressthread.interrupt();
						updateProgressthread = new UpdateProgressUITread(
								changeProgressUIHandler);
						updateProgressthread.start();
					}
					break;
				}
			}
		};

		// A value of 0 from the UpdateUIThread closes the reading dialog before the card lookup
		// starts.
		cardRead150ReadCardOkHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (((Integer) msg.obj).intValue() == 0) {
					if (dialog != null && mainWindowContainer != null
							&& !mainWindowContainer.isFinishing()) {
						dialog.dismiss();
						dialog = null;
					}

					handleReadCardOKCommand(0);
				}
			}
		};

		// A reader already plugged in at open gets the same icon, animation and read start as
		// command 45, without the countdown thread.
		if (device.bCardReaderPlugin) {
			mDeviceIcon.setImageResource(2130837622);

			if (updateProgressthread != null) {
				updateProgressthread.interrupt();
			}
			updateProgressthread = new UpdateProgressUITread(
					changeProgressUIHandler);
			updateProgressthread.start();

			device.startReadOneCardID(mainWindowContainer.handler, 3, 4, 5, 62);
		} else {
			mDeviceIcon.setImageResource(2130837621);
		}
	}
}
