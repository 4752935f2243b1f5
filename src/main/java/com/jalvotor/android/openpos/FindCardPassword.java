/*
 * Lists the user's bank cards for recovering a card password and drives the payment-input flow for
 * a chosen card. initWindow fills the list from the device's bound cards, or from its unbound
 * cards when none are bound, and a tap stores the chosen card on device and switches window state.
 * Command results arrive through handleCommand. A successful order creation either launches the
 * input activity directly (editMode) or first runs command 146, whose success also leads to that
 * launch. The activity's answer comes back in handleActivityResult, which stores the returned info
 * on device and starts the net-order payment thread.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvotor.android.phone.AsyncImageLoader;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.ArrayList;

public class FindCardPassword extends TabContent {
	/**
	 * Static, so the setting is shared by every instance; in handleCreateOrderComand it decides
	 * whether to launch the input activity at once or to query the card-bag security card id
	 * first.
	 */
	public static boolean editMode = true;
	/**
	 * Request code passed to startActivityForResult when launching the input activity;
	 * handleActivityResult matches on it to accept the returned user info.
	 */
	public static int REQUEST_TENPAY_INPUT = 0;
	public static int REQUEST_CHOOSE_BANK_TYPE = 10;
	public static int REQUEST_CHOOSE_CARD_TYPE = 20;
	public static int REQUEST_MY_SCAN_CODE = 100;
	/**
	 * Index of the last tapped row, kept across initWindow calls so the list can scroll back to
	 * it.
	 */
	int selectBankPosition = 0;
	ListView bankList;
	private TopBar topBar;
	private ArrayList<BankInfoItem> banks;
	private NoBindBankAdapter bankAdapter;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Cleared once order creation succeeds.
	 */
	private boolean bNeedCreateOrder = true;
	private String bankCode;

	/**
	 * Created on the first call and reused afterwards, so every adapter row shares one loader with
	 * its cache and load limits.
	 */
	final AsyncImageLoader getAsyncImageLoader() {
		if (asyncImageLoader == null)
			asyncImageLoader = new AsyncImageLoader(mainWindowContainer);
		return asyncImageLoader;
	}

	public FindCardPassword(Context context, MainWindowContainer container) {
		super(context, container, R.layout.findpasswordindex);
	}

	@Override
	public void handleCommand(int cmd, int result) {
		// Dispatches on the command id reported back, and ids not listed are ignored. For 207,
		// results -150 and -133 are checked before the general handler: -150 switches to window
		// state 8, and -133 relaunches the input activity as if the result were success.
		switch (cmd) {
		case 42:
			// create order
			handleCreateOrderComand(result);
			break;
		case 146:
			// query card bag security card id
			handleQueryCardBagSecurityCardId(result);
			break;
		case 207:
			// pay for tenpay net order
			if (result == -150) {
				mainWindowContainer.changeToWindowState(8, true);
				break;
			}
			if (result == -133) {
				handleCreateTenpayShortNumberForEasyPayCommand(0);
				break;
			}
			handlePayForTenpayNetOrderCommand(result);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the pipe-separated list of fields the input activity should request, from a per-bank,
	 * per-card-type mask in device.showTenpayInputItems stored under the key bankCode_cardType. A
	 * five-character mask selects fields by position (name, cre_id, phone, cvv, date), so "10011"
	 * gives "name|cvv|date". A five-character mask with no '1' gives the full five-field list. A
	 * missing map, a missing key or a mask of any other length falls back to "name|cre_id|phone"
	 * for cardType 4 and to the full list otherwise.
	 */
	private String getShowTenpayInputValue(int cardType, String bankCode) {
		String strShowTenpayInputValue = "";
		String key = bankCode + "_" + cardType;
		if (device.showTenpayInputItems != null) {
			String value = device.showTenpayInputItems.get(key);
			if (value != null) {
				char[] value_chars = value.toCharArray();
				int value_length = value_chars.length;
				if (value_length == 5) {
					for (int i = 0; i < value_length; i++) {
						if (value_chars[i] != '1') {
							continue;
						}
						if (i == 0) {
							strShowTenpayInputValue += "name" + "|";
						} else if (i == 1) {
							strShowTenpayInputValue += "cre_id" + "|";
						} else if (i == 2) {
							strShowTenpayInputValue += "phone" + "|";
						} else if (i == 3) {
							strShowTenpayInputValue += "cvv" + "|";
						} else if (i == 4) {
							strShowTenpayInputValue += "date" + "|";
						}
					}
					// Drops the trailing separator left by the loop.
					if (strShowTenpayInputValue.length() != 0) {
						strShowTenpayInputValue = strShowTenpayInputValue
								.substring(
										0,
										strShowTenpayInputValue.length() - 1);
					} else {
						strShowTenpayInputValue = "name" + "|" + "cvv" + "|"
								+ "date" + "|" + "cre_id" + "|" + "phone";
					}

				} else if (cardType == 4) {
					strShowTenpayInputValue = "name" + "|" + "cre_id" + "|"
							+ "phone";
				} else {
					strShowTenpayInputValue = "name" + "|" + "cvv" + "|"
							+ "date" + "|" + "cre_id" + "|" + "phone";
				}
			} else {
				if (cardType == 4) {
					strShowTenpayInputValue = "name" + "|" + "cre_id" + "|"
							+ "phone";
				} else {
					strShowTenpayInputValue = "name" + "|" + "cvv" + "|"
							+ "date" + "|" + "cre_id" + "|" + "phone";
				}
			}
		} else {
			if (cardType == 4) {
				strShowTenpayInputValue = "name" + "|" + "cre_id" + "|"
						+ "phone";
			} else {
				strShowTenpayInputValue = "name" + "|" + "cvv" + "|" + "date"
						+ "|" + "cre_id" + "|" + "phone";
			}
		}

		return strShowTenpayInputValue;
	}

	private void handleCreateOrderComand(int result) {
		if (result == 0) {
			bNeedCreateOrder = false;
			// In edit mode the input activity starts at once. Otherwise the selected card's id is
			// copied to device.cardBagId and command 146 runs first, and handleCommand routes its
			// result to handleQueryCardBagSecurityCardId.
			if (editMode) {
				handleCreateTenpayShortNumberForEasyPayCommand(0);
			} else {
				device.cardBagId = device.bankInfoItem.id;
				mainWindowContainer
						.showCancelableProgressDialog(
								mainWindowContainer
										.getString(R.string.alert_dialog_tip_title),
								mainWindowContainer
										.getString(R.string.cancelable_progresh_dialog_info_querying_card_info));
				new CommunicationThread(
						device,
						mainWindowContainer.handler,
						146)
						.start();
			}
		} else {
			// Any non-zero result shows the device's error message followed by its tip.
			Util.alertInfoWithTip(this.mainWindowContainer, "",
					device.error_msg + device.error_tip);
		}
	}

	/**
	 * payType 4 (debit) sends card type "0" and payType 5 (credit) sends "2". Any other payType
	 * launches nothing. The request code is REQUEST_TENPAY_INPUT, so the answer arrives in
	 * handleActivityResult.
	 */
	private void handleCreateTenpayShortNumberForEasyPayCommand(int result) {
		Log.d("device.payType", "device.payType==" + device.payType);
		if (result == 0) {
			// debit card
			if (device.payType == 4) {
				LogUtil.dLong("start tenpay DEBIT");
				Intent intent = new Intent();
				intent.putExtra("tenpay_cardno", device.getCardIDHash());
				intent.putExtra("tenpay_request", getShowTenpayInputValue(
						device.cardType, device.card_bank_code));
				intent.putExtra("tenpay_cardtype", "0");
				mainWindowContainer.startActivityForResult(intent, REQUEST_TENPAY_INPUT);
				return;
			}
			// credit card
			if (device.payType == 5) {
				LogUtil.dLong("start tenpay CREDIT");
				Intent intent = new Intent();
				intent.putExtra("tenpay_cardno", device.getCardIDHash());
				String strShowTenpayInputValue = getShowTenpayInputValue(
						device.cardType, device.card_bank_code);
				intent.putExtra("tenpay_request", strShowTenpayInputValue);
				intent.putExtra("tenpay_cardtype", "2");
				Log.d("tenpay_cardno", device.getCardIDHash());
				Log.d("card_bank_code", String.valueOf(device.card_bank_code));
				Log.d("strShowTenpayInputValue", strShowTenpayInputValue);
				mainWindowContainer.startActivityForResult(intent, REQUEST_TENPAY_INPUT);
				return;
			}
		} else {
			Util.alertInfoWithTip(this.mainWindowContainer, "",
					device.error_msg + device.error_tip);
		}
	}

	/**
	 * Success continues to the input-activity launch; failure shows a dialog with the device's
	 * error message and tip and only a cancel button.
	 */
	private void handleQueryCardBagSecurityCardId(int result) {
		if (result == 0) {
			handleCreateTenpayShortNumberForEasyPayCommand(0);
		} else {
			CommonChooseDialog dialog = new CommonChooseDialog(
					mainWindowContainer,
					R.style.OpenposDialog,
					R.layout.custom_common_choose_dialog,
					new Handler() {
						@Override
						public void handleMessage(Message msg) {

						}
					},
					"提示",
					device.error_msg + device.error_tip,
					mainWindowContainer.getResources().getString(
							R.string.custom_common_choose_dialog_right_cancel),
					null);
			dialog.show();
		}
	}

	@Override
	public void initWindow() {
		// Prefers the bound-card list and uses the unbound list only when no card is bound.
		int bindCardCount = device.cardBagCardBankData.getBindBankList().size();
		banks = device.cardBagCardBankData.getBindBankList();
		if (bindCardCount == 0) {
			banks = device.cardBagCardBankData.getNotBindBankList();
		}

		topBar = (TopBar) mainWindowContainer.findViewById(R.id.top_bar);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtn2Click() {
			}

			@Override
			public void rightBtn1Click() {
			}

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backFormWindowState();
			}
		});
		bankList = (ListView) mainWindowContainer
				.findViewById(R.id.notbind_card_list);
		// The adapter survives repeated initWindow calls, and later calls only swap its list.
		if (bankAdapter == null)
			bankAdapter = new NoBindBankAdapter(this, banks, bankList);
		else
			bankAdapter.setList(banks);
		bankList.setAdapter(bankAdapter);
		// Caps the remembered row at the list size before restoring the scroll position.
		selectBankPosition = (selectBankPosition > banks.size()) ? banks.size()
				: selectBankPosition;
		bankList.setSelection(selectBankPosition);
		bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				try {
					if (position >= 0
							|| position <= bankList.getAdapter().getCount() - 1) {
						device.bankInfoItem = (BankInfoItem) bankList
								.getAdapter().getItem(position);
						selectBankPosition = position;
						// The static show-mode fields on FindPasswordCardInfo are set before the
						// window change so the next screen can read them. A non-numeric card_type
						// makes parseInt throw, the catch swallows the exception, and the window
						// stays as it is.
						FindPasswordCardInfo.editMode = false;
						FindPasswordCardInfo.showModeBankCode = device.bankInfoItem.bank_abby;
						FindPasswordCardInfo.showModeCardNo = device.bankInfoItem.card_id;
						FindPasswordCardInfo.showModeCardType = Integer
								.parseInt(device.bankInfoItem.card_type);
						mainWindowContainer
								.changeToWindowState(
										177,
										true);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode,
			Intent result) {
		// Results for REQUEST_MY_SCAN_CODE are ignored; any other result needs a non-null intent.
		if (requestCode == REQUEST_MY_SCAN_CODE) {
		} else if (result != null) {
			result.getStringArrayExtra("dataArray");
			// A missing INDEX extra reads as 0, so it passes the non-negative check.
			int index = result.getIntExtra("INDEX", 0);
			if (index >= 0) {
				if (requestCode == REQUEST_TENPAY_INPUT) {
					// Keeps the returned encrypted info and phone on device for the payment thread
					// started next.
					device.strTenpayNetOrderPayBankEnryptInfo = result
							.getStringExtra("tenpay_user_info");
					device.setCardMobile(result.getStringExtra("tenpay_user_phone"));
					callPayForTenpayNetOrderThread();
				}
			}
		}
	}
}
