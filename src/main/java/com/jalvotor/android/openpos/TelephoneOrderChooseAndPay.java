/*
 * Collects a recharge card's serial number and password to pay for a goods order, then drives the
 * order requests and their replies. initWindow finds the views and calls
 * initConfirmMobileStoreInfo, which reads the goods provider as an operator index and a face
 * amount. That index selects the required serial and password lengths from resource lists, and
 * those lengths feed the input filters, the hints and the checks. On submit, doTelephoneInputInfo
 * validates the fields, copies the card into device and calls doChoosePayType, which either
 * creates the order first or sends command 113 at once. handleCommand receives the replies: a
 * successful creation sends 113, and a successful 113 opens window state 115.
 */
package com.jalvotor.android.openpos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

@SuppressLint("HandlerLeak")
public class TelephoneOrderChooseAndPay extends TabContent {
	private static final int INDEX1 = 0;
	private static final int INDEX2 = 1;
	private static long sleepTime = 5000L;
	EditText editTextInputTelephoneID;
	EditText editTextInputTelephonePassword;
	Button buttonClearInputID;
	ImageView imageViewClearInputID;
	Button buttonClearInputID2;
	ImageView imageViewClearInputID2;
	private TextView textViewConfirmGoodsAccount;
	private TextView textViewConfirmGoodsType;
	private TextView textViewConfirmGoodsDetailTop;
	private TextView textViewConfirmGoodsDetailBottom;
	private TextView textViewConfirmPayAmount;
	private TextView textViewConfirmGoodsMobile;
	private TextView textQuestion;
	private LinearLayout linearLayoutConfirmGoodsDetailMore;
	private Button buttonInputInfo;
	
	private String strNumber;
	private String strPassword;
	private String strType;
	private String strMobile;
	private String strAccount;
	private String strAmount;
	
	/**
	 * 1-based operator index; each lookup subtracts 1 before indexing sSqList, sPasswordList or
	 * seqShowMobileCompanyString.
	 */
	private int nIndex = 1;
	/**
	 * Face amount in whole units; it is multiplied by 100 when copied into device.nCardAmount.
	 */
	private int nAmount = 0;
	
	/**
	 * Labels that prefix the length alerts: [0] is the serial, [1] the password.
	 */
	private String[] sDetails = {"充值卡序列号", "充值卡密码"};
	/**
	 * These initialisers read mainWindowContainer, so it must already be set when the superclass
	 * constructor returns. Each string is split on '|' into one entry per operator, and
	 * getNeedLong parses those entries with Integer.valueOf.
	 */
	private String[] sSqList = mainWindowContainer.getString(2131296619).split("\\|");		//充值卡号长度
	private String[] sPasswordList = mainWindowContainer.getString(2131296620).split("\\|");
	private String[] seqShowMobileCompanyString = mainWindowContainer.getString(2131296613).split("\\|");

	/**
	 * Picks the order-creation command from the store application ID. handleCommand passes the
	 * replies to 42, 85, 78, 86, 87 and 23 to handleCreateOrderComand.
	 */
	private void HandleAllOperator() {
		// doChoosePayType sets nPayWay to 4 just before this call, so the control copy always
		// receives 4 here.
		device.nPayWayForControl = device.nPayWay;
		String storeApplicationID;
		storeApplicationID = device.getStoreApplicationID();
		// Any ID other than 3, 4, 1, 2, 6, 7, 8 or 9 falls to command 23, which uses a different
		// pair of progress-dialog strings.
		if(storeApplicationID.equals("3") || storeApplicationID.equals("4") || storeApplicationID.equals("1")) {
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296409), mainWindowContainer.getString(2131296410));
			new CommunicationThread(device, mainWindowContainer.handler, 42).start();
		} else if(storeApplicationID.equals("2")) {
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296409), mainWindowContainer.getString(2131296410));
			new CommunicationThread(device, mainWindowContainer.handler, 85).start();
		} else if(storeApplicationID.equals("6") || storeApplicationID.equals("7")) {
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296409), mainWindowContainer.getString(2131296410));
			new CommunicationThread(device, mainWindowContainer.handler, 78).start();
		} else if(storeApplicationID.equals("8")) {
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296409), mainWindowContainer.getString(2131296410));
			new CommunicationThread(device, mainWindowContainer.handler, 86).start();
		} else if(storeApplicationID.equals("9")) {
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296409), mainWindowContainer.getString(2131296410));
			new CommunicationThread(device, mainWindowContainer.handler, 87).start();
		} else {
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296311), mainWindowContainer.getString(2131296312));
			new CommunicationThread(device, mainWindowContainer.handler, 23).start();
		}
	}

	/**
	 * With bNeedCreateUserNetPreordainOrder true, the order is created first. Otherwise the stored
	 * machine and order IDs are copied into the request and command 113 is sent directly.
	 */
	private void doChoosePayType() {
		
		device.nPayWay			= 4;
		if (device.bNeedCreateUserNetPreordainOrder) {
			HandleAllOperator();
		} else {
			device.setMachID(device.machId);
			device.setMachOrderID(device.machOrderId);
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296617), mainWindowContainer.getString(2131296618));
			new CommunicationThread(device, mainWindowContainer.handler, 113).start();
		}
	}
	
	/**
	 * The checks run in a fixed order: empty serial, empty password, then exact lengths. The first
	 * failure shows an alert, focuses that field and returns without changing device. Any
	 * exception in this chain is caught below and nothing is shown.
	 */
	private void doTelephoneInputInfo() {
		try {
			strNumber = editTextInputTelephoneID.getText().toString().trim();
			if(strNumber.length() == 0) {
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(2131296615));
				editTextInputTelephoneID.requestFocus();
				return;
			}

			strPassword = editTextInputTelephonePassword.getText().toString().trim();
			if( strPassword.length() == 0 ) {
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(2131296616));
				editTextInputTelephonePassword.requestFocus();
				return;
			}

			if( checkInputMatch() == -1 ) return;

			// The card fields are written only after every check passes. For example, nAmount 50
			// stores nCardAmount 5000, and nCardType receives the 1-based operator index.
			device.sCardPassword = strPassword;
			device.sCardSequence = strNumber;
			device.nCardAmount = nAmount * 100;
			device.nCardType = nIndex;

			doChoosePayType();
		} catch ( Exception e ) {

		}
	}

	/**
	 * Success clears bNeedCreateUserNetPreordainOrder, so a later submit skips creation and goes
	 * straight to 113. Failure shows device.error_msg followed by device.error_tip.
	 */
	private void handleCreateOrderComand(int nErrorCode) {
		if (nErrorCode == 0) {
			device.bNeedCreateUserNetPreordainOrder = false;
			device.setMachID(device.machId);
			device.setMachOrderID(device.machOrderId);

			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296617), mainWindowContainer.getString(2131296618));
			new CommunicationThread(device, mainWindowContainer.handler, 113).start();
		} else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}

	/**
	 * Returns -1 at the first field whose trimmed length differs from getNeedLong, otherwise 0.
	 * For example, if this operator's serial entry is 17 and 16 characters were typed, the alert
	 * shows sDetails[0], the resource text, 17 and "位".
	 */
	public int checkInputMatch() {
		int nLength = editTextInputTelephoneID.getText().toString().trim().length();
		int nNeed = getNeedLong(0);
		if(nLength != nNeed) {
			Util.alertInfo(mainWindowContainer, sDetails[0] + mainWindowContainer.getString(2131296621) + nNeed + "位");
			editTextInputTelephoneID.requestFocus();
			return -1;
		}
		nLength = editTextInputTelephonePassword.getText().toString().trim().length();
		nNeed = getNeedLong(1);
		if(nLength != nNeed) {
			Util.alertInfo(mainWindowContainer, sDetails[1] + mainWindowContainer.getString(2131296621) + nNeed + "位");
			editTextInputTelephonePassword.requestFocus();
			return -1;
		}
		return 0;
	}

	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.mobile_input_info_clear:
			// setText("") also fires the watcher, which hides the clear button along with the
			// icon.
			editTextInputTelephoneID.setText("");
			imageViewClearInputID.setVisibility(View.GONE);
			break;
		case R.id.topbar_text_goods_detail_more:
			// Card type explanation depends on the chosen operator
			int nStrArrayID = 0;
			// An index outside 1..3 leaves nStrArrayID at 0, and that value is still passed to the
			// dialog.
			switch (nIndex - 1) {
			case 0 :
				nStrArrayID = 2130903371;

				break;
			case 1 :
				nStrArrayID = 2130903372;

				break;
			case 2 :
				nStrArrayID = 2130903373;

				break;
			default:
				break;
			}
			
			// The handler ignores every message, so the dialog only displays the array.
			new CommonChooseDialog(mainWindowContainer, 2131361798, nStrArrayID, new Handler(){
				@Override
				public void handleMessage(Message msg) {
					
				}
			}).show();
			break;
		case R.id.id_input_clear :
			editTextInputTelephonePassword.setText("");
			imageViewClearInputID2.setVisibility(View.GONE);
			break;
		case R.id.input_info_button:
			doTelephoneInputInfo();
			break;
		case R.id.mobile_input_info:
			// Tapping the serial field hides the soft keyboard, but only when a focused view with
			// a window token exists.
			if (mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Index 0 gives the serial length and 1 the password length; any other index gives -1. An
	 * nIndex outside the list range throws ArrayIndexOutOfBoundsException, and a non-numeric entry
	 * throws NumberFormatException.
	 */
	public int getNeedLong(int index) {
		int nReturnValus = -1;
		switch(index) {
		case 0:
			nReturnValus = Integer.valueOf(sSqList[nIndex - 1]);
			break;
		case 1:
			nReturnValus = Integer.valueOf(sPasswordList[nIndex - 1]);
			break;
		default:
			nReturnValus = -1;
			break;
		}
		return nReturnValus;
	}

	@Override
	public void handleCommand(int command, int nErrorCode) {
		// Commands not listed here are ignored. 42 and the five commands below all go to the same
		// creation handler.
		switch (command) {
		case 113:
			handleOrderResultCommand(nErrorCode);
			break;
		case 42:
			handleCreateOrderComand(nErrorCode);
			break;
		case 85:
		case 78:
		case 87:
		case 23:
		case 86:
			handleCreateOrderComand(nErrorCode);
			break;
		}
	}

	public void handleOrderResultCommand(int nErrorCode) {
		if (nErrorCode == 0) {
			mainWindowContainer.changeToWindowState(115, true);
		} else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}

	public void initConfirmMobileStoreInfo() {
		String strTempPayAmount = mainWindowContainer.getString(2131296319);
		
		strType 	= device.getGoodsName();
		strMobile 	= device.getGoodsProvider();

		strAccount  = device.getGoodsDetail();
		
		try {
			// The limit is counted in GBK bytes, so each Chinese character counts as two. A longer
			// name is cut with Util.subStrWithChinese(strType, 0, 16).
			if( strType.getBytes("GBK").length > 16 ) {
				strType = Util.subStrWithChinese(strType, 0, 16);
			}
			// Goods provider is "<operator index>_<amount>"
			String[] temp = strMobile.split("\\_");
			// For example, "2_50" gives nAmount 50 and nIndex 2. A provider without '_', or with a
			// non-numeric part, falls to the catch.
			nAmount = Integer.valueOf(temp[1]);
			nIndex = Integer.valueOf(temp[0]);
		} catch ( Exception e ) {
			// The fallback overwrites any amount already parsed and resets the operator to the
			// first entry. A pay amount string that is not an integer throws out of this method.
			nAmount = Integer.valueOf(device.getPayAmountString());
			nIndex = 1;
		}

		
		textViewConfirmGoodsType.setText(strType);
		textViewConfirmGoodsAccount.setText(strAccount);
		textViewConfirmGoodsMobile.setText(seqShowMobileCompanyString[nIndex - 1]);
		textViewConfirmPayAmount.setText(nAmount + strTempPayAmount);
		// The hints show the same lengths that the input filters and checkInputMatch enforce.
		editTextInputTelephoneID.setHint("序列号为" + sSqList[nIndex - 1] + "位数字");
		editTextInputTelephonePassword.setHint("充值卡密码为" + sPasswordList[nIndex - 1] + "位数字");
	}

	@Override
	public void initWindow() {
		// Reports a page view with code 49.
		doCollectUserClickReoprt(49);

		textViewConfirmGoodsAccount = (TextView) mainWindowContainer.findViewById(R.id.confirm_goods_account);
		textViewConfirmGoodsType = (TextView) mainWindowContainer.findViewById(R.id.confirm_goods_type);
		textViewConfirmPayAmount = (TextView) mainWindowContainer.findViewById(R.id.confirm_pay_amount);
		textViewConfirmGoodsMobile = (TextView) mainWindowContainer.findViewById(R.id.confirm_goods_mobile);

		textQuestion = (TextView) mainWindowContainer.findViewById(R.id.topbar_text_goods_detail_more);
		textQuestion.setOnClickListener(mainWindowContainer);

		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.common_header);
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
		
		buttonClearInputID = (Button)mainWindowContainer.findViewById(R.id.mobile_input_info_clear);
		buttonClearInputID.setOnClickListener(mainWindowContainer);

		buttonClearInputID2 = (Button)mainWindowContainer.findViewById(R.id.id_input_clear);
		buttonClearInputID2.setOnClickListener(mainWindowContainer);
		
		buttonInputInfo = (Button)mainWindowContainer.findViewById(R.id.input_info_button);
		buttonInputInfo.setOnClickListener(mainWindowContainer);
		
		imageViewClearInputID = (ImageView)mainWindowContainer.findViewById(R.id.mobile_input_info_clear_icon);
		imageViewClearInputID2 = (ImageView)mainWindowContainer.findViewById(R.id.mobile_input_info_clear_icon2);
		
		editTextInputTelephoneID = (EditText) mainWindowContainer.findViewById(R.id.mobile_input_info);
		editTextInputTelephonePassword = (EditText) mainWindowContainer.findViewById(R.id.id_input);
		// Both watchers show the clear button and icon only while the trimmed text is not empty.
		editTextInputTelephoneID.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable editable) {

			}

			@Override
			public void beforeTextChanged(CharSequence sequence, int start,
					int count, int after) {
		
			}

			@Override
			public void onTextChanged(CharSequence sequence, int start, int before,
					int count) {
				String str = editTextInputTelephoneID.getText().toString().trim();
				if(str.length() <= 0) {
					buttonClearInputID.setVisibility(View.GONE);
					imageViewClearInputID.setVisibility(View.GONE);
				} else {
					buttonClearInputID.setVisibility(View.VISIBLE);
					imageViewClearInputID.setVisibility(View.VISIBLE);
				}
			}
			
		});
		editTextInputTelephonePassword.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable editable) {

			}

			@Override
			public void beforeTextChanged(CharSequence sequence, int start,
					int count, int after) {
		
			}

			@Override
			public void onTextChanged(CharSequence sequence, int start, int before,
					int count) {
				String str = editTextInputTelephonePassword.getText().toString().trim();
				if(str.length() <= 0) {
					buttonClearInputID2.setVisibility(View.GONE);
					imageViewClearInputID2.setVisibility(View.GONE);
				} else {
					buttonClearInputID2.setVisibility(View.VISIBLE);
					imageViewClearInputID2.setVisibility(View.VISIBLE);
				}
			}
			
		});

		// This call must come before the filters, because getNeedLong reads the nIndex it sets.
		// The LengthFilter caps typing at the required length, so the length check mostly catches
		// input that is too short.
		initConfirmMobileStoreInfo();
		editTextInputTelephoneID.setFilters(new InputFilter[] {new InputFilter.LengthFilter(getNeedLong(0))});
		editTextInputTelephonePassword.setFilters(new InputFilter[] {new InputFilter.LengthFilter(getNeedLong(1))});
	}

	public TelephoneOrderChooseAndPay(Context context,
			MainWindowContainer container) {
		super(context, container, 2130903374);
	}
}
