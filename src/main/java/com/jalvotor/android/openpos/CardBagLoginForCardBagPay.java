/*
 * Collects a six-digit payment password on an on-screen keypad and starts the card-bag login
 * request once the sixth digit arrives, then routes to another window state based on the reply.
 * initWindow binds the keypad, the six dot views and the top bar, resets keyStr, and calls
 * setShowMsg. setShowMsg chooses a bound card from device.cardBagCardBankData, copies its details
 * into device, and shows the bank, card type, last four digits and pay amount. Key presses reach
 * doKeyBoardButton through doClick, and the request's reply comes back through handleCommand as
 * command 178. keyStr is the entered-digit state shared by the keypad, the dot display and the
 * reply handlers.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.ArrayList;

public class CardBagLoginForCardBagPay extends TabContent{
	private Button buttonKey0, buttonKey1, buttonKey2, buttonKey3, buttonKey4, buttonKey5, buttonKey6, buttonKey7,
					buttonKey8, buttonKey9, buttonKeyDel;
	private RelativeLayout password1, password2, password3, password4, password5, password6;
	/**
	 * Digits entered so far, at most six. The reply handlers reset it by setting it to "" and then
	 * sending a delete, which redraws every dot as hidden.
	 */
	String keyStr = "";
	private TextView textViewConfirmAmount, textViewConfirmAmountMsg;
    private RelativeLayout layoutSelectOtherCard;
    
    /**
     * When true, setShowMsg shows selectOtherCardText as the message and returns without choosing
     * a card or touching device's card fields.
     */
    public static boolean bSelectOtherCard = false;
    public static String selectOtherCardText = "";
    
	public CardBagLoginForCardBagPay(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, 2130903087);
	}

	/**
	 * Appends or removes one digit, then redraws the dots so the first keyStr.length() are
	 * visible. The sixth digit also submits the password.
	 */
	final void doKeyBoardButton(int nId)
	{
		// Digit presses are ignored once six digits are held, while delete is always accepted. For
		// example, with "123456" held, a further digit leaves keyStr unchanged and does not start
		// a second request.
		if (nId != BUTTON_DEL) {
			if (keyStr != null && keyStr.length() >= 6) {
				return;
			}
		}
							
		switch(nId)
		{
		case BUTTON_0:
			keyStr += "0";
			break;
		case BUTTON_1:
			keyStr += "1";
			break;
		case BUTTON_2:
			keyStr += "2";
			break;
		case BUTTON_3:
			keyStr += "3";
			break;
		case BUTTON_4:
			keyStr += "4";
			break;
		case BUTTON_5:
			keyStr += "5";
			break;
		case BUTTON_6:
			keyStr += "6";
			break;
		case BUTTON_7:
			keyStr += "7";
			break;
		case BUTTON_8:
			keyStr += "8";
			break;
		case BUTTON_9:
			keyStr += "9";
			break;
		case BUTTON_DEL:
			// Delete on an empty string keeps it empty, so the redraw below hides all six dots.
			if (keyStr.length() >= 1)
				keyStr = keyStr.substring(0, keyStr.length() - 1);
			else {
				keyStr = "";
			}
			break;
		}
			
			
		switch (keyStr.length()) {
		case 0:
			password1.setVisibility(View.INVISIBLE);
			password2.setVisibility(View.INVISIBLE);
			password3.setVisibility(View.INVISIBLE);
			password4.setVisibility(View.INVISIBLE);
			password5.setVisibility(View.INVISIBLE);
			password6.setVisibility(View.INVISIBLE);
			break;

		case 1:
			password1.setVisibility(View.VISIBLE);
			password2.setVisibility(View.INVISIBLE);
			password3.setVisibility(View.INVISIBLE);
			password4.setVisibility(View.INVISIBLE);
			password5.setVisibility(View.INVISIBLE);
			password6.setVisibility(View.INVISIBLE);
			break;
		case 2:
			password1.setVisibility(View.VISIBLE);
			password2.setVisibility(View.VISIBLE);
			password3.setVisibility(View.INVISIBLE);
			password4.setVisibility(View.INVISIBLE);
			password5.setVisibility(View.INVISIBLE);
			password6.setVisibility(View.INVISIBLE);
			break;
		case 3:
			password1.setVisibility(View.VISIBLE);
			password2.setVisibility(View.VISIBLE);
			password3.setVisibility(View.VISIBLE);
			password4.setVisibility(View.INVISIBLE);
			password5.setVisibility(View.INVISIBLE);
			password6.setVisibility(View.INVISIBLE);
			break;
		case 4:
			password1.setVisibility(View.VISIBLE);
			password2.setVisibility(View.VISIBLE);
			password3.setVisibility(View.VISIBLE);
			password4.setVisibility(View.VISIBLE);
			password5.setVisibility(View.INVISIBLE);
			password6.setVisibility(View.INVISIBLE);
			break;
		case 5:
			password1.setVisibility(View.VISIBLE);
			password2.setVisibility(View.VISIBLE);
			password3.setVisibility(View.VISIBLE);
			password4.setVisibility(View.VISIBLE);
			password5.setVisibility(View.VISIBLE);
			password6.setVisibility(View.INVISIBLE);
			break;
		case 6:
			// all six digits entered: submit the hashed password
			password1.setVisibility(View.VISIBLE);
			password2.setVisibility(View.VISIBLE);
			password3.setVisibility(View.VISIBLE);
			password4.setVisibility(View.VISIBLE);
			password5.setVisibility(View.VISIBLE);
			password6.setVisibility(View.VISIBLE);
			// Only the hash from Util.createInputStringMd5 is stored on device. keyStr keeps the
			// six digits until a reply handler clears it.
			device.strCardBagPassword = Util.createInputStringMd5(keyStr);
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296285), mainWindowContainer.getString(2131296286));
			// Command 178 is the one handleCommand routes to handleCardBagLoginCommand, so the
			// reply to this thread drives the next step.
			new CommunicationThread(device, mainWindowContainer.handler, 178).start();
			break;
		default:
			break;
		}
	}

	/**
	 * Acts on the reply to command 178. Code 0 continues the payment or redirects when no card is
	 * bound, -1010 offers a two-choice dialog, and any other code shows the error and goes back a
	 * window.
	 */
	private void handleCardBagLoginCommand(int error_code)
	{
		if (error_code == 0) {
			ArrayList<BankInfoItem> bindBankItems = device.cardBagCardBankData.getBindBankList();
			
			// With no bound card there is nothing to pay with. The screen goes to window state 133
			// if unbound cards exist, or to 131 in edit mode if there are none.
			if (bindBankItems == null || bindBankItems.size() == 0) {
				if (device.cardBagCardBankData.getNotBindBankList().size() > 0) {
					mainWindowContainer.changeToWindowState(133, true);
				}
				else {
					CardBagInutNewCardInfo.editMode = true;
					mainWindowContainer.changeToWindowState(131, true);
				}
				
				return;
			}
			
			// At least one card is bound, so the next request, command 147, is started behind a
			// cancelable progress dialog.
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296285), mainWindowContainer.getString(2131296286));
			new CommunicationThread(device, mainWindowContainer.handler, 147).start();
		}
		else if (error_code == -1010) {
			final Handler dialogHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Clearing keyStr and then sending a delete redraws all dots hidden before
					// either choice is handled. This runs for every message from the dialog,
					// whatever its what value.
					keyStr = "";
					doKeyBoardButton(BUTTON_DEL);
					switch(msg.what)
					{
					case 0:
						keyStr = "";
						doKeyBoardButton(BUTTON_DEL);
						break;
					case 1:
						// Both static fields are set before the window change, so that the window
						// opened next can read them.
						MainWindowContainer.cardBagPasswordSetFrom = 1;
						MainWindowContainer.cardBagPasswordSetInterface = 2;

						ArrayList<BankInfoItem> bindBankItems = device.cardBagCardBankData.getBindBankList();
						
						// Only when both the bound and unbound lists are empty is tenpayCheckUsage
						// set and edit mode opened in window state 131. Otherwise the flow goes to
						// window state 128.
						if (bindBankItems.size() == 0) {
							if (device.cardBagCardBankData.getNotBindBankList().size() == 0)
							{
								MainWindowContainer.tenpayCheckUsage = 1;
								CardBagInutNewCardInfo.editMode = true;
								mainWindowContainer.changeToWindowState(131, true);
							}
							else {
								mainWindowContainer.changeToWindowState(128, true);
							}
						}
						else {
							mainWindowContainer.changeToWindowState(128, true);
						}
						break;
					}
				}
			};
			
			new CommonChooseDialog(mainWindowContainer, 2131361798,
					2130903120, dialogHandler, "提示", device.error_msg + device.error_tip, "忘记支付密码", "重试").show();
		}
		else {
			// For any other error code the message is shown. When the alert reports back, the
			// entry is cleared and the window returns to the previous state.
			Util.alertInfo(mainWindowContainer, device.error_msg + device.error_tip, new Handler() {

				@Override
				public void handleMessage(Message msg) {
					keyStr = "";
					doKeyBoardButton(BUTTON_DEL);
					mainWindowContainer.backFormWindowState();
				}
			});
		}
	}
	
	/**
	 * Chooses the first bound card whose default_card is "1", or otherwise the last card in the
	 * list. With an empty list the loop never runs, so device's card fields stay cleared and both
	 * texts keep what they held.
	 */
	private void setShowMsg() {
		String cardNoTail = "";
		
		if (bSelectOtherCard) {
			textViewConfirmAmountMsg.setText(selectOtherCardText);
			textViewConfirmAmount.setText(Util.amountToString(device.getPayAmount()));
			return;
		}
		else {

			ArrayList<BankInfoItem> bindCardBankList = device.cardBagCardBankData.getBindBankList();
			
			// The card fields are cleared before the search, so none of a previous card's name,
			// identity, mobile, CVV or valid date survives the choice.
			device.setCardName("");
			device.setCardIdentity("");
			device.setCardMobile("");
			device.setCardCVV("");
			device.setCardValidDate("");
			device.setCardBank("");
			device.setCardBankName("");
			
			for (int i=0; i<bindCardBankList.size(); i++) {
				BankInfoItem bankItem = bindCardBankList.get(i);
				// This test runs before the last-index test in the same iteration. A default card
				// at the last position is therefore taken here and is not re-marked as default.
				if (bankItem.default_card.equals("1")) {
					device.cardBagId = bankItem.id;
					// card_type must parse as an int, or Integer.parseInt throws.
					int cardTypeValue = Integer.parseInt(bankItem.card_type);
					device.cardType = cardTypeValue;
					device.setCardType(cardTypeValue);
					// A payType of 3 is left as is. Otherwise card type 2 sets payType 5 and card
					// type 0 sets payType 4, and any other type leaves payType unchanged.
					if (device.payType != 3) {
						if (device.cardType == 2) {
							device.payType = 5;
						}
						else if (device.cardType == 0) {
							device.payType = 4;
						}
					}
					device.card_type_name = device.cardTypeNames.get(device.cardType);

					device.setCardBank(bankItem.bank_abby);
					device.card_bank_code = bankItem.bank_abby;
					device.card_bank_name = bankItem.bank_name;
					device.setCardBankName(device.card_bank_name);
										
					String cardNoHead = bankItem.card_id;
					
					device.addCardStrCardNO = cardNoHead;
					// Keeps the last four characters of card_id, so card_id needs at least four
					// characters. For example, "6222021234567890" gives "7890".
					cardNoTail = cardNoHead.substring(cardNoHead.length()-4, cardNoHead.length());
					
					String bankName = bankItem.bank_name;
					
					CardPayState.cardBagSelected = true;
					
					String cardType = "";
					// The label is empty for card types other than 2 and 0, so the message then
					// names only the bank.
					if (device.cardType == 2) {
						cardType = "信用卡";
					}
					else if (device.cardType == 0) {
						cardType = "储蓄卡";
					}
					textViewConfirmAmountMsg.setText("使用"+bankName+cardType+"（尾号"+cardNoTail+"）付款");
					textViewConfirmAmount.setText(Util.amountToString(device.getPayAmount()));
					return;
				}
				// no default card found: use the last one and mark it as default
				if (i == bindCardBankList.size()-1) {
					device.cardBagId = bankItem.id;
					int cardTypeValue = Integer.parseInt(bankItem.card_type);
					device.cardType = cardTypeValue;
					device.setCardType(cardTypeValue);
					if (device.payType != 3) {
						if (device.cardType == 2) {
							device.payType = 5;
						}
						else if (device.cardType == 0) {
							device.payType = 4;
						}
					}
					device.card_type_name = device.cardTypeNames.get(device.cardType);
					CardPayState.cardBagSelected = true;
					device.setCardBank(bankItem.bank_abby);
					device.card_bank_code = bankItem.bank_abby;
					device.card_bank_name = bankItem.bank_name;
					device.setCardBankName(device.card_bank_name);
					String cardNoHead = bankItem.card_id;
					
					device.addCardStrCardNO = cardNoHead;
					
					cardNoTail = cardNoHead.substring(cardNoHead.length()-4, cardNoHead.length());
					
					String bankName = bankItem.bank_name;
					
					String cardType = "";
					if (device.cardType == 2) {
						cardType = "信用卡";
					}
					else if (device.cardType == 0) {
						cardType = "储蓄卡";
					}
					
					textViewConfirmAmountMsg.setText("使用"+bankName+cardType+"（尾号"+cardNoTail+"）付款");
					
					textViewConfirmAmount.setText(Util.amountToString(device.getPayAmount()));
					
					// Marks this card as the default pay card locally. If getNeedUpdateJson
					// reports a change, that JSON is sent with command 138 without a progress
					// dialog.
					device.cardBagCardBankData.setBindCardBankDefaultPay(bankItem);
					
					String needUpdateJson = device.cardBagCardBankData.getNeedUpdateJson();
					
					if (!needUpdateJson.equals("")) {
						device.strModifyCardBankListJson = needUpdateJson;
						new CommunicationThread(device, mainWindowContainer.handler, 138).start();
					}
				}
			}
		}
	}
		
	/**
	 * Digit constants equal their digit. Delete is 10, outside the digit range, so the switch in
	 * doKeyBoardButton keeps it apart from digits.
	 */
	private static final int BUTTON_0 = 0;
	private static final int BUTTON_1 = 1;
	private static final int BUTTON_2 = 2;
	private static final int BUTTON_3 = 3;
	private static final int BUTTON_4 = 4;
	private static final int BUTTON_5 = 5;
	private static final int BUTTON_6 = 6;
	private static final int BUTTON_7 = 7;
	private static final int BUTTON_8 = 8;
	private static final int BUTTON_9 = 9;
	private static final int BUTTON_DEL = 10;
	
	@Override
	public void doClick(int viewId) {
		switch(viewId){
		case R.id.button_key_1:
			doKeyBoardButton(BUTTON_1);
			break;
		case R.id.button_key_2:
			doKeyBoardButton(BUTTON_2);
			break;
		case R.id.button_key_3:
			doKeyBoardButton(BUTTON_3);
			break;
		case R.id.button_key_4:
			doKeyBoardButton(BUTTON_4);
			break;
		case R.id.button_key_5:
			doKeyBoardButton(BUTTON_5);
			break;
		case R.id.button_key_6:
			doKeyBoardButton(BUTTON_6);
			break;
		case R.id.button_key_7:
			doKeyBoardButton(BUTTON_7);
			break;
		case R.id.button_key_8:
			doKeyBoardButton(BUTTON_8);
			break;
		case R.id.button_key_9:
			doKeyBoardButton(BUTTON_9);
			break;
		case R.id.button_key_del:
			doKeyBoardButton(BUTTON_DEL);
			break;
		case R.id.button_key_0:
			doKeyBoardButton(BUTTON_0);
			break;
		case R.id.layout_select_other_card:
			mainWindowContainer.changeToWindowState(193, true);
			break;
		}
	}
	
	@Override
	public void handleCommand(int nCommand, int error_code) {
		switch (nCommand) {
		case 178:
			handleCardBagLoginCommand(error_code);
			break;
		}
	}

	@Override
	public void hideWindow() {

	}

	@Override
	public void initWindow() {
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.titlebar);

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
		
		// The entry is reset on every initWindow, and the dots below start hidden to match the
		// empty string.
		keyStr = "";
		
		textViewConfirmAmount = (TextView)mainWindowContainer.findViewById(R.id.textView_confirm_amount);
		textViewConfirmAmountMsg = (TextView)mainWindowContainer.findViewById(R.id.textView_confirm_amount_msg);
		layoutSelectOtherCard = (RelativeLayout)mainWindowContainer.findViewById(R.id.layout_select_other_card);
		// Each keypad button and this row register mainWindowContainer as their click listener
		// rather than this object.
		layoutSelectOtherCard.setOnClickListener(mainWindowContainer);
		
		password1 = (RelativeLayout) mainWindowContainer
				.findViewById(R.id.password_pad_1);
		password1.setVisibility(View.INVISIBLE);
		password2 = (RelativeLayout) mainWindowContainer
				.findViewById(R.id.password_pad_2);
		password2.setVisibility(View.INVISIBLE);
		password3 = (RelativeLayout) mainWindowContainer
				.findViewById(R.id.password_pad_3);
		password3.setVisibility(View.INVISIBLE);
		password4 = (RelativeLayout) mainWindowContainer
				.findViewById(R.id.password_pad_4);
		password4.setVisibility(View.INVISIBLE);
		password5 = (RelativeLayout) mainWindowContainer
				.findViewById(R.id.password_pad_5);
		password5.setVisibility(View.INVISIBLE);
		password6 = (RelativeLayout) mainWindowContainer
				.findViewById(R.id.password_pad_6);
		password6.setVisibility(View.INVISIBLE);

		buttonKey1 = (Button) mainWindowContainer.findViewById(R.id.button_key_1);
		buttonKey1.setOnClickListener(mainWindowContainer);
		buttonKey2 = (Button) mainWindowContainer.findViewById(R.id.button_key_2);
		buttonKey2.setOnClickListener(mainWindowContainer);
		buttonKey3 = (Button) mainWindowContainer.findViewById(R.id.button_key_3);
		buttonKey3.setOnClickListener(mainWindowContainer);
		buttonKey4 = (Button) mainWindowContainer.findViewById(R.id.button_key_4);
		buttonKey4.setOnClickListener(mainWindowContainer);
		buttonKey5 = (Button) mainWindowContainer.findViewById(R.id.button_key_5);
		buttonKey5.setOnClickListener(mainWindowContainer);
		buttonKey6 = (Button) mainWindowContainer.findViewById(R.id.button_key_6);
		buttonKey6.setOnClickListener(mainWindowContainer);
		buttonKey7 = (Button) mainWindowContainer.findViewById(R.id.button_key_7);
		buttonKey7.setOnClickListener(mainWindowContainer);
		buttonKey8 = (Button) mainWindowContainer.findViewById(R.id.button_key_8);
		buttonKey8.setOnClickListener(mainWindowContainer);
		buttonKey9 = (Button) mainWindowContainer.findViewById(R.id.button_key_9);
		buttonKey9.setOnClickListener(mainWindowContainer);
		buttonKey0 = (Button) mainWindowContainer.findViewById(R.id.button_key_0);
		buttonKey0.setOnClickListener(mainWindowContainer);
		buttonKeyDel = (Button) mainWindowContainer.findViewById(R.id.button_key_del);
		buttonKeyDel.setOnClickListener(mainWindowContainer);
		
		// Runs after every view lookup, because it writes to both confirm text views.
		setShowMsg();
	}
}
