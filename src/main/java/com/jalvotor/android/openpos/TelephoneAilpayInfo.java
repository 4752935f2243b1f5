/*
 * Screen that collects a mobile number twice, an amount and a carrier, works out a fee, and writes
 * the payment details into device before switching to window state 112. initWindow binds the views
 * and loads the saved numbers for the current device.userName from settingsForNormal. It falls
 * back to a built-in fee item when the lookup returns null, and it starts a CommunicationThread
 * tagged 124 whose result comes back through handleCommand. Clicks arrive through doClick and
 * picker results through handleActivityResult. The two string fields carry the typed text from
 * hideWindow into the next initInputAlipayStoreView.
 */
package com.jalvotor.android.openpos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.data.AppFeeItem;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.regex.Pattern;

public class TelephoneAilpayInfo extends TabContent{
	private Button buttonInputAliPayInfo;
	
	/**
	 * Primary and confirmation number fields; both are bound in initWindow and are null before it
	 * runs.
	 */
	EditText editTextInputTelephoneID;
	EditText editTextInputTelephoneID2;
	
	Button buttonClearInputAlipayID;
	Button buttonClearInputAlipayID2;
	
	/**
	 * Set trimmed by hideWindow, and also with '-' removed by doAlipayStoreInputInfo; written back
	 * into the fields by initInputAlipayStoreView.
	 */
	private String							strInputAlipayMobile;
	private String							strInputConfirmMobile;
	
	ImageView imageViewClearInputAlipayID;
	ImageView imageViewClearInputAlipayID2;
	
	/**
	 * Saved numbers, rebuilt on every initWindow; its parallel name and ID arrays feed the picker
	 * dialog.
	 */
	SaveUserInfo alipayStoreUserInfo;
	
	Button buttonSelectAlipayUserInfo;
	ImageView imageViewSelectAlipayUserInfo;
	
	/**
	 * Indexes into the two seqShow arrays; only the constructor resets them, so a selection
	 * survives hideWindow and initWindow.
	 */
	private int								nMobileAmountIndex							= 0;
	private int								nMobileCompanyIndex							= 0;
	
	/**
	 * Request codes for startActivityForResult, matched again in handleActivityResult.
	 */
	private static final int				SELECT_MOBILE_AMOUNT						= 10;
	private static final int				SELECT_MOBILE_COMPANY						= 11;
	
	private String							strAmount;
	
	/**
	 * Amount strings in yuan and carrier names from resources; String.split drops trailing empty
	 * elements.
	 */
	private String[]						seqShowMobileAmoutString;
	private String[]						seqShowMobileCompanyString;
	
	private Button							buttonMobileAmount;
	private Button							buttonMobileCompany;
	
	private TextView						textShowName;
	private TextView						textShowCount;
	private TextView						textRateDetail;
	
	/**
	 * Fee settings assigned in initWindow and read by both the fee preview and the submission.
	 */
	private AppFeeItem appFeeItem;
	
	public TelephoneAilpayInfo(Context context,MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.telephone_alipay_info);
		
		nMobileAmountIndex = 0;
		nMobileCompanyIndex = 0;
		
		// The '|' must be escaped because split takes a regex, where a bare '|' matches the empty
		// string and would split between every character.
		seqShowMobileAmoutString = mainWindowContainer.getString(R.string.leshua_mobilt_amount_data_text)
				.split("\\|");
		seqShowMobileCompanyString = mainWindowContainer.getString(R.string.leshua_mobilt_type_data_text)
				.split("\\|");
	}
	
	/**
	 * The chosen row index `which` is also used on saveUserInfoIDItems, so the name and ID arrays
	 * must share length and order. Both fields are filled so that the confirmation matches.
	 */
	private void doSelectAlipayStoreInfo() {
		doCollectUserClickReoprt(101);
		new AlertDialog.Builder(mainWindowContainer).setTitle(mainWindowContainer.getString(R.string.wechat_code_select_user)).setItems(alipayStoreUserInfo.saveUserInfoNameItems,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						editTextInputTelephoneID.setText(alipayStoreUserInfo.saveUserInfoIDItems[which]);
						editTextInputTelephoneID2.setText(alipayStoreUserInfo.saveUserInfoIDItems[which]);
					}
				}).show();
	}
	
	/**
	 * Acts only when msgObj is 0 and the query result is non-empty. The limit -1 keeps trailing
	 * empty pieces, and each piece becomes "x x|", using it as both name and ID. For example,
	 * "A|B" gives "A A|B B|", and a trailing '|' adds an entry of blanks.
	 */
	private void handleQueryAlipayTelephoneNumber(int msgObj) {
		if ((msgObj == 0) && (device.queryTelephoneNumber != null)
				&& (device.queryTelephoneNumber.equals("") == false)) {
			String[] strNameDataArray = device.queryTelephoneNumber.split("\\|", -1);

			StringBuilder sBuffer = new StringBuilder("");
			for (int nIndex = 0; nIndex < strNameDataArray.length; nIndex++) {
				sBuffer.append(strNameDataArray[nIndex] + " " + strNameDataArray[nIndex] + "|");
			}

			alipayStoreUserInfo.initUserInfo(sBuffer.toString());
			initInputAlipayStoreView();
		}
	}
	
	/**
	 * Hides the soft keyboard, then checks in order: primary length, primary pattern, confirmation
	 * length, confirmation pattern, and equality. Each failure alerts, focuses the field at fault
	 * and returns before anything is saved or written to device.
	 */
	private void doAlipayStoreInputInfo() {
		if ((mainWindowContainer.getCurrentFocus() != null)
				&& (mainWindowContainer.getCurrentFocus().getWindowToken() != null)) {
			InputMethodManager imm = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
		strInputAlipayMobile = editTextInputTelephoneID.getText().toString().trim();
		// Dashes are stripped so that a number shown with separators, such as 1xx-xxxx-xxxx,
		// counts as 11 characters.
		strInputAlipayMobile = strInputAlipayMobile.replace("-", "");
		if (strInputAlipayMobile.length() != 11) {
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.ydzf_input_telephone_tip));
			editTextInputTelephoneID.requestFocus();
			return;
		}
		
		// Requires a leading 1, a second digit from 3 to 8, then nine more digits, for 11 in all;
		// for example, a number starting with 19 fails.
		Pattern patternMobile = Pattern.compile("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9])\\d{8}$");
		if (patternMobile.matcher(strInputAlipayMobile).matches() == false) {
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.ydzf_input_telephone_tip));
			editTextInputTelephoneID.requestFocus();
			return;
		}
		
		strInputConfirmMobile = editTextInputTelephoneID2.getText().toString().trim();
		strInputConfirmMobile = strInputConfirmMobile.replace("-", "");
		if (strInputConfirmMobile.length() != 11) {
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.ydzf_input_telephone_tip_twice));
			editTextInputTelephoneID2.requestFocus();
			return;
		}
		
		if (patternMobile.matcher(strInputConfirmMobile).matches() == false) {
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.ydzf_input_telephone_tip_twice));
			editTextInputTelephoneID2.requestFocus();
			return;
		}
		
		if (strInputConfirmMobile.equals(strInputAlipayMobile) == false) {
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.ydzf_input_two_telephone_no_same));
			editTextInputTelephoneID2.requestFocus();
			return;
		}
		// The key includes device.userName, so each user keeps a separate list. getUserInfo
		// receives the number as both name and ID, and commit writes synchronously.
		mainWindowContainer.settingsForNormal.edit()
				.putString("select_leshua_alipay_code_store_info" + device.userName,
						alipayStoreUserInfo.getUserInfo(strInputAlipayMobile, strInputAlipayMobile)).commit();
		
		doCollectUserClickReoprt(102);
		// The amount string comes from the selected index and is converted with
		// DoubleYuanToIntFen. The device amount and transfer amounts get the value minus the fee,
		// while the pay amount gets the full value. With a full value V and fee F, amount = V-F
		// and payAmount = V.
		strAmount = seqShowMobileAmoutString[nMobileAmountIndex];
		
		device.setStoreApplicationUserID(strInputAlipayMobile);
		device.setStoreApplicationUserName(strInputAlipayMobile);
		
		int nAmount = Util.DoubleYuanToIntFen(strAmount);
		
		int nFeeValue = NeedPayAmount.calculateFeeAmout(nAmount, appFeeItem);
		nAmount -= nFeeValue;
		device.setAmount(nAmount);
		device.setAmountString(Util.amountToString(nAmount));
		
		device.setTransferAmount(nAmount);
		device.setTransferDeepAmount(nAmount);
		
		device.setPayAmount(Util.DoubleYuanToIntFen(strAmount));
		device.setPayAmountString(Util.amountToString(Util.DoubleYuanToIntFen(strAmount)));
		
		device.setGoodsName("支付宝充值码充值");
		device.setGoodsDetail(strInputAlipayMobile);
		
		// The carrier index is 1-based here; for example, index 0 with amount "50" gives "1_50".
		device.setGoodsProvider((nMobileCompanyIndex + 1) + "_" + strAmount);
		
		device.nLeShuaAlipayCodeStoreAmount = nAmount;
		device.strLeShuaAlipayCodeStoreUserMoblile = strInputAlipayMobile;
		
		// Every device field above is set before the window changes to state 112.
		mainWindowContainer.changeToWindowState(112, true);
	}
	private void doButtonClearInputConfirmMobile() {
		editTextInputTelephoneID2.setText("");
	}
	
	/**
	 * The select button is shown again when saved entries exist. The watcher fired by setText("")
	 * then only hides the clear buttons, because the text is empty.
	 */
	private void doClearInputAlipayCodeMobile() {
		boolean bShowSelectWechatUserInfo = (alipayStoreUserInfo.saveUserInfoLength > 0);
		if (bShowSelectWechatUserInfo == true) {
			imageViewSelectAlipayUserInfo.setVisibility(View.VISIBLE);
			buttonSelectAlipayUserInfo.setVisibility(View.VISIBLE);
		}

		editTextInputTelephoneID.setText("");
	}
	
	/**
	 * Requires the watchers and text views from initWindow to be in place. The setText calls here
	 * fire the watchers, which also set the select and clear visibilities, so the final state
	 * follows the last text set. When saved entries exist, the restored text is replaced by the
	 * last saved ID in both fields.
	 */
	private void initInputAlipayStoreView() {
		editTextInputTelephoneID.setText(strInputAlipayMobile);
		editTextInputTelephoneID2.setText(strInputConfirmMobile);

		boolean bShowSelectWechatUserInfo = (alipayStoreUserInfo.saveUserInfoLength > 0);
		if (bShowSelectWechatUserInfo == false) {
			imageViewSelectAlipayUserInfo.setVisibility(View.GONE);
			buttonSelectAlipayUserInfo.setVisibility(View.GONE);
		} else {
			buttonClearInputAlipayID.setVisibility(View.GONE);
			imageViewClearInputAlipayID.setVisibility(View.GONE);

			imageViewSelectAlipayUserInfo.setVisibility(View.VISIBLE);
			buttonSelectAlipayUserInfo.setVisibility(View.VISIBLE);

			editTextInputTelephoneID.setText(alipayStoreUserInfo.saveUserInfoIDItems[alipayStoreUserInfo.saveUserInfoIDItems.length - 1]);
			editTextInputTelephoneID2.setText(alipayStoreUserInfo.saveUserInfoIDItems[alipayStoreUserInfo.saveUserInfoIDItems.length - 1]);
		}

		setSelectMobileAmountView(nMobileAmountIndex);
		setSelectMobileCompanyView(nMobileCompanyIndex);
	}
	
	/**
	 * Shows the amount with its unit and a fee line. The fee is calculateFeeAmout applied to the
	 * converted amount, and the net shown is the converted amount minus that fee. The index must
	 * be within seqShowMobileAmoutString, or the array access throws.
	 */
	private void setSelectMobileAmountView(int nAmountIndex) {
		nMobileAmountIndex = nAmountIndex;

		textShowCount.setText(seqShowMobileAmoutString[nMobileAmountIndex] + "元");
		
		int nFeeValue = Util.DoubleYuanToIntFen(seqShowMobileAmoutString[nMobileAmountIndex]);
		
		nFeeValue = NeedPayAmount.calculateFeeAmout(nFeeValue, appFeeItem);
		String strInfo = "我们将收取您" + Util.amountToString(nFeeValue) + "元手续费，实际到账金额为"
				+ Util.amountToString(Util.DoubleYuanToIntFen(seqShowMobileAmoutString[nMobileAmountIndex]) - nFeeValue) + "元";
		textRateDetail.setText(strInfo);
	}

	/**
	 * The index must be within seqShowMobileCompanyString.
	 */
	private void setSelectMobileCompanyView(int nCompanyIndex) {
		nMobileCompanyIndex = nCompanyIndex;

		textShowName.setText(seqShowMobileCompanyString[nMobileCompanyIndex]);
	}

	/**
	 * mainWindowContainer is registered as the click listener in initWindow, and these view IDs
	 * are handled here; unknown IDs are ignored.
	 */
	public void doClick(int viewID) {
		switch (viewID) {
		case R.id.button_select_alipay_user_info:
			doSelectAlipayStoreInfo();
			break;

		case R.id.button_clear_input_alipay_id:
			doClearInputAlipayCodeMobile();
			break;

		case R.id.button_clear_input_confirm_mobile:
			doButtonClearInputConfirmMobile();
			break;

		case R.id.button_mobile_amount: {
			// The picker opens only when there are items to show.
			if ((seqShowMobileAmoutString != null) && (seqShowMobileAmoutString.length != 0)) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Extras for SelectChooseItemActivity: no images, the item array and a title.
				bundle.putBoolean("flagShowImage", false);
				bundle.putStringArray("dataArray", seqShowMobileAmoutString);
				bundle.putString("titleName", "选择充值金额");

				intent.putExtras(bundle);
				intent.setClass(mainWindowContainer, SelectChooseItemActivity.class);
				mainWindowContainer.startActivityForResult(intent, SELECT_MOBILE_AMOUNT);
			}
			break;
		}

		case R.id.button_mobile_type: {
			if ((seqShowMobileCompanyString != null) && (seqShowMobileCompanyString.length != 0)) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();

				bundle.putBoolean("flagShowImage", false);
				bundle.putStringArray("dataArray", seqShowMobileCompanyString);
				bundle.putString("titleName", "选择运营商");

				intent.putExtras(bundle);
				intent.setClass(mainWindowContainer, SelectChooseItemActivity.class);
				mainWindowContainer.startActivityForResult(intent, SELECT_MOBILE_COMPANY);
			}
			break;
		}

		case R.id.button_input_alipay_info:
			doAlipayStoreInputInfo();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Reads INDEX with a default of 0 when it is absent; a negative value skips both cases. The
	 * intent must be non-null. The resultCode is not checked, and the index is not bounds-checked
	 * before the set-view calls use it.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
		int nIndex = intent.getIntExtra("INDEX", 0);
		if (nIndex >= 0) {
			switch (requestCode) {
			case SELECT_MOBILE_AMOUNT:
				int nGetAmountIndex = intent.getIntExtra("INDEX", 0);
				if (nGetAmountIndex != -1) {
					nMobileAmountIndex = nGetAmountIndex;
				}

				setSelectMobileAmountView(nMobileAmountIndex);

				break;

			case SELECT_MOBILE_COMPANY:
				int nGetCompanyIndex = intent.getIntExtra("INDEX", 0);
				if (nGetCompanyIndex != -1) {
					nMobileCompanyIndex = nGetCompanyIndex;
				}

				setSelectMobileCompanyView(nMobileCompanyIndex);
				break;
			}
		}
	}

	/**
	 * Only ID 124 is handled, matching the CommunicationThread started at the end of initWindow.
	 */
	public void handleCommand(int issuedFromWindowID, int msgObj) {
		
		switch (issuedFromWindowID) {
		case 124:
			handleQueryAlipayTelephoneNumber(msgObj);
			break;
		}
	}

	/**
	 * Keeps the trimmed text with any dashes still in it, so that initInputAlipayStoreView can
	 * restore it.
	 */
	public void hideWindow() {
		strInputAlipayMobile = editTextInputTelephoneID.getText().toString().trim();
		strInputConfirmMobile = editTextInputTelephoneID2.getText().toString().trim();
	}
	/**
	 * The order matters. The fee item and flags come first, then the saved numbers, then view
	 * binding and listeners, then filling the views, and last the query thread whose reply is
	 * handled in handleCommand.
	 */
	public void initWindow() {
		device.setStoreApplicationID("8");
		// Looks up the fee for application "8" with second key "4". If nothing is found, the fixed
		// default below is used so that the fee calculations always have an item.
		appFeeItem = device.getQueryAppFeeResultBean().getFeeItemByApplicationId("8", String.valueOf(4));
		if (appFeeItem == null) {
			appFeeItem = new AppFeeItem();
			appFeeItem.setLower_limit("100");
			appFeeItem.setUpper_limit("300000");
			appFeeItem.setUser_commission_rate("150");
			appFeeItem.setUser_max_commission("100000");
			appFeeItem.setUser_min_commission("200");
			appFeeItem.setNotify_msg("将收取您每笔1%~1.5%的手续费，最低2元。");
		}

		device.bNeedCreateUserNetPreordainOrder = true;
		doCollectUserClickReoprt(100);

		alipayStoreUserInfo = new SaveUserInfo();
		// An empty string is the default when nothing has been saved for this user.
		alipayStoreUserInfo.initUserInfo(mainWindowContainer.settingsForNormal.getString("select_leshua_alipay_code_store_info" + device.userName, ""));

		buttonSelectAlipayUserInfo = (Button)mainWindowContainer.findViewById(R.id.button_select_alipay_user_info);
		
		editTextInputTelephoneID = (EditText)mainWindowContainer.findViewById(R.id.edittext_input_alipay_id);
		editTextInputTelephoneID2 = (EditText)mainWindowContainer.findViewById(R.id.edittext_input_confirm_mobile);

		TopBar mTopBar = (TopBar)mainWindowContainer.findViewById(R.id.topbar);
		mTopBar.setTopBarClickListener(new TopBarClickListener() {
			public void leftBtnClick() {
				// The back button returns to saved window 107.
				mainWindowContainer.backToGivenSaveWidow(107);
			}

			public void rightBtn1Click() {
			}

			public void rightBtn2Click() {
			}
		});
		
		buttonInputAliPayInfo = (Button)mainWindowContainer.findViewById(R.id.button_input_alipay_info);

		buttonSelectAlipayUserInfo.setOnClickListener(mainWindowContainer);
		buttonInputAliPayInfo.setOnClickListener(mainWindowContainer);
		
		imageViewSelectAlipayUserInfo = (ImageView)mainWindowContainer.findViewById(R.id.imageview_select_alipay_user_info);
		
		buttonClearInputAlipayID = (Button)mainWindowContainer.findViewById(R.id.button_clear_input_alipay_id);
		// The clear controls start hidden; the text watchers show them once the field has text.
		buttonClearInputAlipayID.setVisibility(View.GONE);
		buttonClearInputAlipayID.setOnClickListener(mainWindowContainer);

		buttonClearInputAlipayID2 = (Button)mainWindowContainer.findViewById(R.id.button_clear_input_confirm_mobile);
		buttonClearInputAlipayID2.setVisibility(View.GONE);
		buttonClearInputAlipayID2.setOnClickListener(mainWindowContainer);

		imageViewClearInputAlipayID = (ImageView)mainWindowContainer.findViewById(R.id.imageview_clear_input_alipay_id);
		imageViewClearInputAlipayID.setVisibility(View.GONE);
		imageViewClearInputAlipayID2 = (ImageView)mainWindowContainer.findViewById(R.id.imageview_clear_input_confirm_mobile);
		imageViewClearInputAlipayID2.setVisibility(View.GONE);
		
		buttonMobileCompany = (Button)mainWindowContainer.findViewById(R.id.button_mobile_type);
		buttonMobileCompany.setOnClickListener(mainWindowContainer);

		buttonMobileAmount = (Button)mainWindowContainer.findViewById(R.id.button_mobile_amount);
		buttonMobileAmount.setOnClickListener(mainWindowContainer);

		textShowName = (TextView)mainWindowContainer.findViewById(R.id.text_show_name);
		textShowCount = (TextView)mainWindowContainer.findViewById(R.id.text_show_count);
		textRateDetail = (TextView)mainWindowContainer.findViewById(R.id.text_rate_detail);
		
		editTextInputTelephoneID.addTextChangedListener(new TextWatcher() {
			// For empty text, the clear controls are hidden. For non-empty text, the select
			// controls are hidden and the clear controls shown. Unless the text is already
			// '-'-separated, showEditText gets the removed and added character counts to reformat
			// it.
			public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
				String strMobile = editTextInputTelephoneID.getText().toString().trim();
				if (strMobile.length() <= 0) {
					buttonClearInputAlipayID.setVisibility(View.GONE);
					imageViewClearInputAlipayID.setVisibility(View.GONE);
				} else {
					imageViewSelectAlipayUserInfo.setVisibility(View.GONE);
					buttonSelectAlipayUserInfo.setVisibility(View.GONE);

					buttonClearInputAlipayID.setVisibility(View.VISIBLE);
					imageViewClearInputAlipayID.setVisibility(View.VISIBLE);
				}

				if (Util.IsMobileStringSeparated(strMobile, '-') == false) {
					showEditText(editTextInputTelephoneID, p3, p4, EDIT_TEXT_TYPE_MOBILE);
				}
			}

			public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
			}

			public void afterTextChanged(Editable p1) {
			}
		});
		
		editTextInputTelephoneID2.addTextChangedListener(new TextWatcher() {
			// Same as the primary watcher, except that the select controls are not touched.
			public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
				String strMobile = editTextInputTelephoneID2.getText().toString().trim();
				if (strMobile.length() <= 0) {
					buttonClearInputAlipayID2.setVisibility(View.GONE);
					imageViewClearInputAlipayID2.setVisibility(View.GONE);
				} else {
					buttonClearInputAlipayID2.setVisibility(View.VISIBLE);
					imageViewClearInputAlipayID2.setVisibility(View.VISIBLE);
				}

				if (Util.IsMobileStringSeparated(strMobile, '-') == false) {
					showEditText(editTextInputTelephoneID2, p3, p4, EDIT_TEXT_TYPE_MOBILE);
				}

			}

			public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
			}

			public void afterTextChanged(Editable p1) {
			}
		});
		
		// This must run after the text views and watchers above are set, because it writes to
		// textShowCount, textRateDetail and both fields.
		initInputAlipayStoreView();
		
		// A cancelable progress dialog is shown while the query thread runs. Its reply is
		// dispatched with ID 124 back into handleCommand, which may refill the saved list.
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.INPUT_INFORMATION), mainWindowContainer.getString(R.string.ydzf_query_mobile_info));
		CommunicationThread ct = new CommunicationThread(device, mainWindowContainer.handler, 124);
		ct.start();
	}
}
