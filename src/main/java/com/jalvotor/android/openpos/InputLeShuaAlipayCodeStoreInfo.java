/*
 * Collects a mobile number and a preset amount for two top-up flows, one on each page of a
 * ViewFlipper, checks them, writes the order data into device and then switches to the preorder
 * window. initWindow loads fee limits and per-user history from preferences. It then calls
 * initView, initViewListenser and initInputAlipayStoreView in that order, because the later two
 * use the views the first one looks up. Clicks arrive in doClick, and amount picks come back
 * through handleActivityResult as indexes into two preset arrays built from resources. The
 * background number query started with command 124 returns through handleCommand. The first page
 * uses nIndex, alipayStoreUserInfo, appFeeItemCode and store ID "8"; the second page uses nIndex2,
 * alipayStoreUserInfo2, appFeeItemDirectPay and store ID "12".
 */
package com.jalvotor.android.openpos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalvotor.android.data.AppFeeItem;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.regex.Pattern;

/**
 * A TabContent whose fields hold the state of both pages. hideWindow copies the typed text into
 * the str fields so that a later initInputAlipayStoreView can put it back.
 */
public class InputLeShuaAlipayCodeStoreInfo extends TabContent{
	public InputLeShuaAlipayCodeStoreInfo(Context context,
			MainWindowContainer mainWindowContainer) {
		// Instance field initializers such as the preset arrays run only after this super call
		// returns. They read mainWindowContainer, so the superclass constructor must already have
		// set it.
		super(context, mainWindowContainer, R.layout.input_leshua_alipay_code_store_info);
	}
	/**
	 * History lists for the first and second page. Each is rebuilt from a preference whose key is
	 * a fixed prefix plus device.userName, so every user gets separate lists.
	 */
	public SaveUserInfo alipayStoreUserInfo,alipayStoreUserInfo2;
	ImageButton buttonAlipayAccountHistory,buttonAlipayAccountClear,buttonAlipayConfirmClear;
	
	ImageView imageViewMyLeshuaAlipayStoreHistory,imageViewClearInputAlipayCodeMobile,imageViewClearInputAlipayCodeConfirmMobile;
	Button buttonMyLeshuaAlipayStoreHistory,buttonClearInputAlipayCodeMobile,buttonClearInputAlipayCodeConfirmMobile;
	EditText editTextInputAlipayCodeMobile,editTextInputAlipayCodeConfirmMobile,editTextInputAlipayAccount,editTextInputConfirmAccount;
	/**
	 * Trimmed field text saved by hideWindow and by the submit methods, and read back by
	 * initInputAlipayStoreView.
	 */
	public String strInputAlipayMobile,strInputConfirmMobile,strInputConfirmMobile2;
	/**
	 * Selected positions in sAlipayAmountCode and sAlipayAmountZhichong. 0 picks the first preset,
	 * and initWindow resets both to 0.
	 */
	private int nIndex = 0,nIndex2=0;
	/**
	 * Preset amounts for the second page, split on a literal bar (the backslashes escape the regex
	 * metacharacter). For example "50|100" gives {"50","100"}.
	 */
	private String sAlipayAmountZhichong[] = mainWindowContainer.getString(R.string.alipay_amount_value_zhichong).split("\\|");
	private String sAlipayAmountCode[] = mainWindowContainer.getString(R.string.alipay_amount_value_code).split("\\|");
	/**
	 * Unit suffix appended to a preset when the preset is shown in a label.
	 */
	private String sYun = mainWindowContainer.getString(R.string.yuan);
	/**
	 * Request codes passed to startActivityForResult. handleActivityResult uses them to decide
	 * whether nIndex or nIndex2 takes the returned position.
	 */
	private final static int SELECT_APLIPAY_AMOUNT = 0;
	private final static int SELECT_APLIPAY_AMOUNT2 = 1;
	/**
	 * Util.judgeAmount checks amounts against these fee items. initWindow fills them, with
	 * defaults when the fee query result has no match.
	 */
	private AppFeeItem appFeeItemCode;
	private AppFeeItem appFeeItemDirectPay;
	private TextView textInputAlipayCodeAmount;
	private TextView textInputAlipayCodeAmountA;
	private Button buttonInputAlipayStoreInfo,buttonInputAlipayCodeAmount,buttonLeShuaAlipayCodeTip;
	private Button buttonInputAlipayCodeAmountA,buttonInputAlipayStoreAccountInfo;//直冲
	private Button buttonClearInputAlipayAccount,buttonClearInputConfirmAccount;
	private ImageView imageViewClearInputAlipayAccount,imageViewClearInputConfirmAccount;
	private Button buttonMyLeshuaAlipayStoreAccountHistory;
	private ImageView imageViewMyLeshuaAlipayStoreAccountHistory;
	private TextView textViewLeShuaAlipayCodeTip,textViewLeShuaAlipayZhiChongTip;
	private CommonChooseDialog dialog;
	private ViewFlipper viewFlipper;
	private Button buttonSelectBuy,buttonSelectPlay;
	
	@Override
	public void initWindow() {
		// The store ID is set before the lookup. It is changed to "12" at the end of this method,
		// which is why each submit method sets its own ID again before doing anything else.
		device.setStoreApplicationID("8");
		appFeeItemCode = device.getQueryAppFeeResultBean().getFeeItemByApplicationId("8",String.valueOf(8));
		// Without a matching fee item, defaults are used: limits "100" and "300000" and an empty
		// notice. This keeps later judgeAmount calls from receiving null.
		if (appFeeItemCode == null) {
			appFeeItemCode = new AppFeeItem();
			appFeeItemCode.setLower_limit("100");
			appFeeItemCode.setUpper_limit("300000");
			appFeeItemCode.setNotify_msg("");
		}
		
		nIndex2 = 0;
		nIndex = 0;
		device.bNeedCreateUserNetPreordainOrder=true;
		// Click report with code 79 each time the window opens; codes 80 and 81 are sent from the
		// submit and history paths.
		doCollectUserClickReoprt(79);
		alipayStoreUserInfo = new SaveUserInfo();
		// The preference is read with an empty default, so a user with no saved history starts
		// with an empty list.
		alipayStoreUserInfo.initUserInfo(mainWindowContainer.settingsForNormal.getString("select_leshua_alipay_code_store_info"+device.userName, ""));
		alipayStoreUserInfo2 = new SaveUserInfo();
		alipayStoreUserInfo2.initUserInfo(mainWindowContainer.settingsForNormal.getString("select_leshua_alipay_code_store_info2"+device.userName, ""));
		// The order is required: the listener setup and the field filling both use views that
		// initView finds first.
		initView();
		initViewListenser();
		initInputAlipayStoreView();
		
		// Shows a cancelable progress dialog and starts the number query on its own thread. The
		// result arrives later as command 124 in handleCommand, which replaces the first page's
		// history and refills the fields.
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.common_dialog_title), mainWindowContainer.getString(R.string.query_app_alipay_tel_no));
		CommunicationThread thread = new CommunicationThread(device, mainWindowContainer.handler, 124);
		thread.start();
		
		// Same lookup and fallback as above, for the second page's fee item.
		device.setStoreApplicationID("12");
		appFeeItemDirectPay = device.getQueryAppFeeResultBean().getFeeItemByApplicationId("12",String.valueOf(8));
		if (appFeeItemDirectPay == null) {
			appFeeItemDirectPay = new AppFeeItem();
			appFeeItemDirectPay.setLower_limit("100");
			appFeeItemDirectPay.setUpper_limit("300000");
			appFeeItemDirectPay.setNotify_msg("");
		}
	}
	
	@Override
	public void doClick(int id) {
		switch (id) {
		
		case R.id.buttonAlternativeInput:
			// bPlay records which page is showing, so initView can step the flipper back to it
			// when the window is built again.
			bPlay = false;
			viewFlipper.showNext();
			break;
			
		case R.id.buttonSelectPlay:
			bPlay = true;
			viewFlipper.showPrevious();
			break;
			
		case R.id.buttonInputAlipayCodeAmountA:
			// With no presets there is nothing to choose, so the chooser is not opened.
			if (sAlipayAmountZhichong == null || sAlipayAmountZhichong.length == 0) {
				break;
			}
			// The chooser receives the preset list, a title and flagShowImage false. The chosen
			// position comes back under "INDEX" with request code SELECT_APLIPAY_AMOUNT2, which
			// updates nIndex2.
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("flagShowImage", false);
			bundle.putStringArray("dataArray", sAlipayAmountZhichong);
			bundle.putString("titleName", "选择充值金额");
			intent.putExtras(bundle);
			intent.setClass(mainWindowContainer, SelectChooseItemActivity.class);
			mainWindowContainer.startActivityForResult(intent, SELECT_APLIPAY_AMOUNT2);
			break;
		case R.id.buttonLeShuaAlipayCodeTip:
			// The dialog is built once in initView and shown again on each tap.
			dialog.show();
			break;
		case R.id.buttonMyLeshuaAlipayAccountHistory:
			doSelectAlipayStoreInfo2();
			break;	
		case R.id.buttonClearMyLeshuaAlipayAccount:
			doClearInputAlipayCodeMobile2();
			break;
		case R.id.buttonClearConfirmAlipayAccount:	
			// Clearing the confirmation field also hides its clear button right away, ahead of the
			// text watcher doing the same.
			editTextInputConfirmAccount.setText("");
			buttonAlipayConfirmClear.setVisibility(View.GONE);
			break;	
		case R.id.buttonInputAlipayStoreInfo:
			doAlipayStoreInputInfo();
			break;
		case R.id.buttonInputAlipayStoreAccountInfo:
			doAlipayStoreInputInfo2();
			break;
		case R.id.buttonInputAlipayCodeAmount:
			// Same guard and chooser as the second page, but the reply is tagged
			// SELECT_APLIPAY_AMOUNT and updates nIndex.
			if (sAlipayAmountCode == null || sAlipayAmountCode.length == 0) {
				break;
			}
			Intent intent2 = new Intent();
			Bundle bundle2 = new Bundle();
			bundle2.putBoolean("flagShowImage", false);
			bundle2.putStringArray("dataArray", sAlipayAmountCode);
			bundle2.putString("titleName", "选择充值金额");
			intent2.putExtras(bundle2);
			intent2.setClass(mainWindowContainer, SelectChooseItemActivity.class);
			mainWindowContainer.startActivityForResult(intent2, SELECT_APLIPAY_AMOUNT);
			break;
		case R.id.buttonMyLeshuaAlipayStoreHistory:
			doSelectAlipayStoreInfo();
			break;
		case R.id.buttonClearInputAlipayCodeMobile:
			doClearInputAlipayCodeMobile();
			break;
		case R.id.dobuttonClearInputAlipayCodeConfirmMobile:
			dobuttonClearInputAlipayCodeConfirmMobile();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The index must lie within sAlipayAmountCode; it comes from the chooser or the default 0. For
	 * example, preset "100" with the unit string shows "100" followed by that unit.
	 */
	private void setSelectAlipayAmountView(int nIndex){
		textInputAlipayCodeAmount.setText(sAlipayAmountCode[nIndex]+sYun);
	}
	private void setSelectAlipayAmountView2(int nIndex2){
		textInputAlipayCodeAmountA.setText(sAlipayAmountZhichong[nIndex2]+sYun);
	}
	

	/**
	 * Empties only the text; the clear controls are then hidden by the field's text watcher.
	 */
	private void dobuttonClearInputAlipayCodeConfirmMobile(){
		editTextInputAlipayCodeConfirmMobile.setText("");
	}
	
	/**
	 * Lists the saved names. A pick copies the ID at the same position into both number fields, so
	 * the confirmation matches at once. This relies on saveUserInfoNameItems and
	 * saveUserInfoIDItems sharing positions.
	 */
	private void doSelectAlipayStoreInfo(){
		doCollectUserClickReoprt(81);
		new AlertDialog.Builder(mainWindowContainer).setTitle(mainWindowContainer.getString(R.string.input_leshua_alipay_code_choice_info))
		.setItems(alipayStoreUserInfo.saveUserInfoNameItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				editTextInputAlipayCodeMobile.setText(alipayStoreUserInfo.saveUserInfoIDItems[which]);
				editTextInputAlipayCodeConfirmMobile.setText(alipayStoreUserInfo.saveUserInfoIDItems[which]);
			}
		}).show();
	}
	
	/**
	 * Same picker for the second page, reading alipayStoreUserInfo2 and filling the account and
	 * confirmation fields.
	 */
	private void doSelectAlipayStoreInfo2(){
		
		doCollectUserClickReoprt(81);
		new AlertDialog.Builder(mainWindowContainer).setTitle(mainWindowContainer.getString(R.string.input_leshua_alipay_code_choice_info))
		.setItems(alipayStoreUserInfo2.saveUserInfoNameItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				editTextInputAlipayAccount.setText(alipayStoreUserInfo2.saveUserInfoIDItems[which]);
				editTextInputConfirmAccount.setText(alipayStoreUserInfo2.saveUserInfoIDItems[which]);
			}
		}).show();
	}
	
	/**
	 * strInputAlipayMobile2 is overwritten by each submit of the second page and by hideWindow.
	 */
	public String strInputAlipayMobile2,strInputAlipayAmount;
	
	/**
	 * Checks the second page and starts its order. Each failed check shows an alert, focuses the
	 * offending field and returns without touching device order data.
	 */
	private void doAlipayStoreInputInfo2(){
		
		// Set first because initWindow or the first page's submit may have left the store ID at
		// another value.
		device.setStoreApplicationID("12");
		// The keyboard is hidden only when a focused view with a window token exists; otherwise
		// the step is skipped.
		if(mainWindowContainer.getCurrentFocus()!=null && mainWindowContainer.getCurrentFocus().getWindowToken()!=null){
  			InputMethodManager imm = (InputMethodManager)mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
  			imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  		}
		
		strInputAlipayMobile2 = editTextInputAlipayAccount.getText().toString().trim();
		// The trimmed number, dashes still in it, is passed to getUserInfo as both arguments. The
		// result is committed to the second page's history preference before any check runs.
		mainWindowContainer.settingsForNormal.edit().putString("select_leshua_alipay_code_store_info2"+device.userName,alipayStoreUserInfo2.getUserInfo(strInputAlipayMobile2, strInputAlipayMobile2)).commit();
		
		// Removes the dashes the text watchers insert; "138-1234-5678" becomes "13812345678",
		// which is 11 characters.
		strInputAlipayMobile2 = strInputAlipayMobile2.replace("-", "");
		int mobleLen = strInputAlipayMobile2.length();
		if (mobleLen != 11) {
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.user_register_tip_name10));
            editTextInputAlipayAccount.requestFocus();
			return;
		}
		// Accepts 11 digits whose first two are 13 through 18. "13812345678" passes; "19912345678"
		// and "12812345678" fail. A length failure and a pattern failure show the same message.
		Pattern pattern = Pattern.compile("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9])\\d{8}$");
		if (!pattern.matcher(strInputAlipayMobile2).matches()) {
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.user_register_tip_name10));
			editTextInputAlipayAccount.requestFocus();
			return;
		}
		// The amount always comes from the chosen preset, never from typed text.
		String inputAmount = sAlipayAmountZhichong[nIndex2];
		
		// The confirmation field goes through the same cleanup and checks, but with its own
		// messages.
		strInputConfirmMobile2 = editTextInputConfirmAccount.getText().toString().trim();
		strInputConfirmMobile2 = strInputConfirmMobile2.replace("-", "");
		int mobleLen1 = strInputConfirmMobile2.length();
		if (mobleLen1 != 11) {
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.input_trans_amount_tip9));
			editTextInputConfirmAccount.requestFocus();
			return;
		}
		if (!pattern.matcher(strInputConfirmMobile2).matches()) {
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.input_trans_amount_tip9));
			editTextInputConfirmAccount.requestFocus();
			return;
		}
		// Compared after the dashes are removed, so "138-1234-5678" and "13812345678" count as
		// equal.
		if (!strInputConfirmMobile2.equals(strInputAlipayMobile2)) {
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.input_trans_amount_tip10));
			editTextInputConfirmAccount.requestFocus();
			return;
		}
		// Reported only once both numbers have passed every check.
		doCollectUserClickReoprt(80);
		
		// judgeAmount checks the preset against appFeeItemDirectPay. A result of -1 or -2 stops
		// with its own alert; any other result continues.
		int amountCheck = Util.judgeAmount(inputAmount, appFeeItemDirectPay);
		if (amountCheck == -1) {
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.input_trans_amount_tip2));
			return;
		}else if(amountCheck == -2){
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.input_trans_amount_tip3));
			return;
		}
		
		// The number serves as both the user ID and the user name of the order.
		device.setStoreApplicationUserID(strInputAlipayMobile2);
		device.setStoreApplicationUserName(strInputAlipayMobile2);
		
		// The preset is converted once by DoubleYuanToIntFen, and the same int goes into every
		// amount field. The string forms come from amountToString, so all the amounts agree.
		int amountInt = Util.DoubleYuanToIntFen(inputAmount);
		device.setAmount(amountInt);
		device.setAmountString(Util.amountToString(amountInt));
		device.setTransferAmount(amountInt);
		device.setTransferDeepAmount(amountInt);
		device.setPayAmount(amountInt);
		device.setPayAmountString(Util.amountToString(amountInt));
		
		// The goods name is the only order field that differs from the first page's flow besides
		// the store ID and amount source.
		device.setGoodsName("支付宝直充");
		device.setGoodsDetail(strInputAlipayMobile2);
		device.setGoodsProvider("示例商户");
		
		// The amount and number are also copied into device fields of their own, next to the order
		// data.
		device.nLeShuaAlipayCodeStoreAmount =  amountInt;
		device.strLeShuaAlipayCodeStoreUserMoblile = strInputAlipayMobile2;
		
		// Without login, the preorder window is recorded as the forward target and window state 18
		// is shown first. Otherwise the preorder window opens directly.
		if (!device.userLogined) {
			mainWindowContainer.setTabContentToFoward(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
			mainWindowContainer.changeToWindowState(18, true);
		} else {
			mainWindowContainer.changeToWindowState(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
		}
	}
	/**
	 * Same sequence as the second page, using store ID "8", sAlipayAmountCode[nIndex],
	 * appFeeItemCode and the first history preference.
	 */
	private void doAlipayStoreInputInfo(){
		device.setStoreApplicationID("8");
		if(mainWindowContainer.getCurrentFocus()!=null && mainWindowContainer.getCurrentFocus().getWindowToken()!=null){
  			InputMethodManager imm = (InputMethodManager)mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
  			imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  		}
		strInputAlipayMobile = editTextInputAlipayCodeMobile.getText().toString().trim();
		
		// As on the second page, history is written from the raw trimmed text before the checks
		// below run.
		mainWindowContainer.settingsForNormal.edit().putString("select_leshua_alipay_code_store_info"+device.userName,alipayStoreUserInfo.getUserInfo(strInputAlipayMobile, strInputAlipayMobile)).commit();
		
		strInputAlipayMobile = strInputAlipayMobile.replace("-", "");
		int mobleLen = strInputAlipayMobile.length();
		if (mobleLen != 11) {
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.user_register_tip_name10));
            editTextInputAlipayCodeMobile.requestFocus();
			return;
		}
		Pattern pattern = Pattern.compile("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9])\\d{8}$");
		if (!pattern.matcher(strInputAlipayMobile).matches()) {
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.user_register_tip_name10));
			editTextInputAlipayCodeMobile.requestFocus();
			return;
		}
		// Taken from the preset array at nIndex, so a chooser pick made before submit decides the
		// amount.
		String inputAmount = sAlipayAmountCode[nIndex];
		
		strInputConfirmMobile = editTextInputAlipayCodeConfirmMobile.getText().toString().trim();
		strInputConfirmMobile = strInputConfirmMobile.replace("-", "");
		int mobleLen1 = strInputConfirmMobile.length();
		if (mobleLen1 != 11) {
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.input_trans_amount_tip9));
			editTextInputAlipayCodeConfirmMobile.requestFocus();
			return;
		}
		if (!pattern.matcher(strInputConfirmMobile).matches()) {
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.input_trans_amount_tip9));
			editTextInputAlipayCodeConfirmMobile.requestFocus();
			return;
		}
		if (!strInputConfirmMobile.equals(strInputAlipayMobile)) {
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.input_trans_amount_tip10));
			editTextInputAlipayCodeConfirmMobile.requestFocus();
			return;
		}
		doCollectUserClickReoprt(80);
		
		int amountCheck = Util.judgeAmount(inputAmount, appFeeItemCode);
		if (amountCheck == -1) {
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.input_trans_amount_tip2));
			return;
		}else if(amountCheck == -2){
			Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.input_trans_amount_tip3));
			return;
		}
		
		device.setStoreApplicationUserID(strInputAlipayMobile);
		device.setStoreApplicationUserName(strInputAlipayMobile);
		
		int amountInt = Util.DoubleYuanToIntFen(inputAmount);
		device.setAmount(amountInt);
		device.setAmountString(Util.amountToString(amountInt));
		device.setTransferAmount(amountInt);
		device.setTransferDeepAmount(amountInt);
		device.setPayAmount(amountInt);
		device.setPayAmountString(Util.amountToString(amountInt));
		
		device.setGoodsName("支付宝充值码充值");
		device.setGoodsDetail(strInputAlipayMobile);
		device.setGoodsProvider("示例商户");
		
		device.nLeShuaAlipayCodeStoreAmount =  amountInt;
		device.strLeShuaAlipayCodeStoreUserMoblile = strInputAlipayMobile;
		
		// Same login branch as the second page: state 18 first with a forward target, or the
		// preorder window directly.
		if (!device.userLogined) {
			mainWindowContainer.setTabContentToFoward(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
			mainWindowContainer.changeToWindowState(18, true);
		} else {
			mainWindowContainer.changeToWindowState(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
		}
		
	}
	
	/**
	 * true while the first page is showing. initWindow does not reset it, so the flipper position
	 * survives repeated visits to this object.
	 */
	private boolean bPlay = true;
	/**
	 * Loads the queried telephone numbers into the mobile history list.
	 * @param error
	 */
	private void handleQueryAlipayTelephoneNumber(int error){
		// On an error, a null result or an empty result nothing changes, and the history loaded
		// from preferences stays.
		if (error != 0 || device.queryTelephoneNumber ==null || device.queryTelephoneNumber.equals("")) {
			return;
		}
		// The -1 limit keeps trailing empty pieces. Each number is written twice, space-separated,
		// then followed by a bar, matching the two identical arguments given to getUserInfo
		// elsewhere. For example "13800000000|13900000000" yields "13800000000
		// 13800000000|13900000000 13900000000|".
		String[] teles = device.queryTelephoneNumber.split("\\|",-1);
		StringBuilder temp = new StringBuilder("");
		for (int i = 0; i < teles.length; i++) {
			temp.append(teles[i]+" "+teles[i]+"|");
		}
		// Replaces the in-memory list without writing preferences. The refill that follows sets
		// both number fields to the last queried entry.
		alipayStoreUserInfo.initUserInfo(temp.toString());
		initInputAlipayStoreView();
	}
	
	

	
	/**
	 * The history controls are shown only when entries exist. Clearing the text then fires the
	 * watcher, which hides the clear controls.
	 */
	private void doClearInputAlipayCodeMobile(){
		boolean hasHistory = alipayStoreUserInfo.saveUserInfoLength > 0;
		if (hasHistory) {
			imageViewMyLeshuaAlipayStoreHistory.setVisibility(View.VISIBLE);
			buttonMyLeshuaAlipayStoreHistory.setVisibility(View.VISIBLE);
		}
		editTextInputAlipayCodeMobile.setText("");
	}
	
	/**
	 * Unlike the first page, both branches set the history and clear buttons explicitly; the clear
	 * button always ends up hidden.
	 */
	private void doClearInputAlipayCodeMobile2(){
		boolean hasHistory = alipayStoreUserInfo2.saveUserInfoLength > 0;
		if (hasHistory) {
			buttonAlipayAccountHistory.setVisibility(View.VISIBLE);
			buttonAlipayAccountClear.setVisibility(View.GONE);
		}else{
			buttonAlipayAccountHistory.setVisibility(View.GONE);
			buttonAlipayAccountClear.setVisibility(View.GONE);
		}
		editTextInputAlipayAccount.setText("");
	}
	
	/**
	 * Fills both pages from saved text, history or the bound mobile. It then sets which of each
	 * page's clear and history controls are visible.
	 */
	private void initInputAlipayStoreView(){
		
		boolean hasHistory = alipayStoreUserInfo.saveUserInfoLength > 0;
		// The first page's two number fields are set again by the branch below in every case,
		// either from history or from device.userBindMobile.
		editTextInputAlipayCodeMobile.setText(strInputAlipayMobile);
		setSelectAlipayAmountView(nIndex);
		editTextInputAlipayCodeConfirmMobile.setText(strInputConfirmMobile);
		if (!hasHistory) {
			imageViewMyLeshuaAlipayStoreHistory.setVisibility(View.GONE);
			buttonMyLeshuaAlipayStoreHistory.setVisibility(View.GONE);
			String bindPhone = device.userBindMobile;
			// The bound mobile is dashed by separateMobileString only when it is not already
			// separated, so an already formatted value is not separated twice.
			if (!Util.IsMobileStringSeparated(device.userBindMobile, '-')) {
				bindPhone = Util.separateMobileString(device.userBindMobile, '-');
			}
			editTextInputAlipayCodeMobile.setText(bindPhone);
			editTextInputAlipayCodeConfirmMobile.setText(bindPhone);
		} else {
			buttonClearInputAlipayCodeMobile.setVisibility(View.GONE);
			imageViewClearInputAlipayCodeMobile.setVisibility(View.GONE);
			imageViewMyLeshuaAlipayStoreHistory.setVisibility(View.VISIBLE);
			buttonMyLeshuaAlipayStoreHistory.setVisibility(View.VISIBLE);
			// The last entry of saveUserInfoIDItems fills both fields, so the user starts from
			// that number.
			editTextInputAlipayCodeMobile.setText(alipayStoreUserInfo.saveUserInfoIDItems[alipayStoreUserInfo.saveUserInfoIDItems.length-1]);
			editTextInputAlipayCodeConfirmMobile.setText(alipayStoreUserInfo.saveUserInfoIDItems[alipayStoreUserInfo.saveUserInfoIDItems.length-1]);
		}
		// A non-empty number shows the clear controls and hides history. An empty one shows
		// history only if entries exist.
		if (!editTextInputAlipayCodeMobile.getText().toString().equals("")) {
			buttonClearInputAlipayCodeMobile.setVisibility(View.VISIBLE);
			imageViewClearInputAlipayCodeMobile.setVisibility(View.VISIBLE);
			imageViewMyLeshuaAlipayStoreHistory.setVisibility(View.GONE);
			buttonMyLeshuaAlipayStoreHistory.setVisibility(View.GONE);
		}else {
			if (hasHistory) {
				buttonClearInputAlipayCodeMobile.setVisibility(View.GONE);
				imageViewClearInputAlipayCodeMobile.setVisibility(View.GONE);
				imageViewMyLeshuaAlipayStoreHistory.setVisibility(View.VISIBLE);
				buttonMyLeshuaAlipayStoreHistory.setVisibility(View.VISIBLE);
			}
		}
		
		// The second page has no bound-mobile fallback. Saved texts stay in place unless history
		// exists, in which case the last history entry replaces them.
		editTextInputAlipayAccount.setText(strInputAlipayMobile2);
		setSelectAlipayAmountView2(nIndex2);
		editTextInputConfirmAccount.setText(strInputConfirmMobile2);
		boolean hasHistory2 = alipayStoreUserInfo2.saveUserInfoLength > 0;
		if (hasHistory2) {
			editTextInputAlipayAccount.setText(alipayStoreUserInfo2.saveUserInfoIDItems[alipayStoreUserInfo2.saveUserInfoIDItems.length-1]);
			editTextInputConfirmAccount.setText(alipayStoreUserInfo2.saveUserInfoIDItems[alipayStoreUserInfo2.saveUserInfoIDItems.length-1]);
		}
		
		// Same rule as the first page, and a non-empty account also reveals the confirmation
		// field's clear button.
		if (!editTextInputAlipayAccount.getText().toString().equals("")) {
			buttonAlipayConfirmClear.setVisibility(View.VISIBLE);
			buttonAlipayAccountHistory.setVisibility(View.GONE);
			buttonAlipayAccountClear.setVisibility(View.VISIBLE);
		}else {
			if (hasHistory2) {
				buttonAlipayAccountHistory.setVisibility(View.VISIBLE);
				buttonAlipayAccountClear.setVisibility(View.GONE);
			}else{
				buttonAlipayAccountHistory.setVisibility(View.GONE);
				buttonAlipayAccountClear.setVisibility(View.GONE);
				
			}
		}
		
	}
	
	/**
	 * Adds the text watchers and registers mainWindowContainer as click listener. initView must
	 * run first, since every view used here is assigned there.
	 */
	private void initViewListenser(){
		
		editTextInputAlipayCodeMobile.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Uses the trimmed text, so a field holding only spaces counts as empty and shows
				// the history controls instead of the clear ones.
				String storeName = editTextInputAlipayCodeMobile.getText().toString().trim();
				if (storeName.length() <= 0) {
					buttonClearInputAlipayCodeMobile.setVisibility(View.GONE);
					imageViewClearInputAlipayCodeMobile.setVisibility(View.GONE);
					if (alipayStoreUserInfo.saveUserInfoLength > 0) {
						imageViewMyLeshuaAlipayStoreHistory.setVisibility(View.VISIBLE);
						buttonMyLeshuaAlipayStoreHistory.setVisibility(View.VISIBLE);
					}
				} else {
					imageViewMyLeshuaAlipayStoreHistory.setVisibility(View.GONE);
					buttonMyLeshuaAlipayStoreHistory.setVisibility(View.GONE);
					buttonClearInputAlipayCodeMobile.setVisibility(View.VISIBLE);
					imageViewClearInputAlipayCodeMobile.setVisibility(View.VISIBLE);
				}
				// Whenever the trimmed text is not yet in dashed form, the field is passed to
				// showEditText together with the before and count values of this change.
				if (!Util.IsMobileStringSeparated(storeName, '-')) {
					showEditText(editTextInputAlipayCodeMobile, before, count, EDIT_TEXT_TYPE_MOBILE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		editTextInputAlipayCodeConfirmMobile.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The confirmation field only toggles its own clear controls; it never shows
				// history.
				String storeinfo = editTextInputAlipayCodeConfirmMobile.getText().toString().trim();
				if (storeinfo.length() <= 0) {
					buttonClearInputAlipayCodeConfirmMobile.setVisibility(View.GONE);
					imageViewClearInputAlipayCodeConfirmMobile.setVisibility(View.GONE);
				} else {
					buttonClearInputAlipayCodeConfirmMobile.setVisibility(View.VISIBLE);
					imageViewClearInputAlipayCodeConfirmMobile.setVisibility(View.VISIBLE);
				}
				if (!Util.IsMobileStringSeparated(storeinfo, '-')) {
					showEditText(editTextInputAlipayCodeConfirmMobile, before, count, EDIT_TEXT_TYPE_MOBILE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		editTextInputAlipayAccount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String storeName = editTextInputAlipayAccount.getText().toString().trim();
				// A null or empty name array counts as having no history, so both buttons are
				// hidden for empty text.
				if (storeName.length() <= 0 && alipayStoreUserInfo2.saveUserInfoNameItems !=null && alipayStoreUserInfo2.saveUserInfoNameItems.length>0) {
					buttonAlipayAccountHistory.setVisibility(View.VISIBLE);
					buttonAlipayAccountClear.setVisibility(View.GONE);
				} else if(storeName.length() <= 0){
					buttonAlipayAccountHistory.setVisibility(View.GONE);
					buttonAlipayAccountClear.setVisibility(View.GONE);
				}else {
					buttonAlipayAccountHistory.setVisibility(View.GONE);
					buttonAlipayAccountClear.setVisibility(View.VISIBLE);
				}
				if (!Util.IsMobileStringSeparated(storeName, '-')) {
					showEditText(editTextInputAlipayAccount, before, count, EDIT_TEXT_TYPE_MOBILE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		editTextInputConfirmAccount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String storeName = editTextInputConfirmAccount.getText().toString().trim();
				// Shows the confirmation clear button only while the trimmed text is non-empty.
				if (storeName.length() <= 0) {
					buttonAlipayConfirmClear.setVisibility(View.GONE);
				} else {
					buttonAlipayConfirmClear.setVisibility(View.VISIBLE);
				}
				if (!Util.IsMobileStringSeparated(storeName, '-')) {
					showEditText(editTextInputConfirmAccount, before, count, EDIT_TEXT_TYPE_MOBILE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		
		// All these buttons send their clicks to mainWindowContainer rather than to this class
		// directly.
		buttonLeShuaAlipayCodeTip.setOnClickListener(mainWindowContainer);
		buttonMyLeshuaAlipayStoreHistory.setOnClickListener(mainWindowContainer);
		buttonInputAlipayStoreInfo.setOnClickListener(mainWindowContainer);
		buttonClearInputAlipayCodeMobile.setOnClickListener(mainWindowContainer);
		buttonSelectBuy.setOnClickListener(mainWindowContainer);
		buttonSelectPlay.setOnClickListener(mainWindowContainer);
		buttonInputAlipayCodeAmountA.setOnClickListener(mainWindowContainer);
		buttonInputAlipayStoreAccountInfo.setOnClickListener(mainWindowContainer);
		buttonAlipayAccountHistory.setOnClickListener(mainWindowContainer);
		buttonAlipayAccountClear.setOnClickListener(mainWindowContainer);
		buttonAlipayConfirmClear.setOnClickListener(mainWindowContainer);
		buttonClearInputAlipayCodeConfirmMobile.setOnClickListener(mainWindowContainer);
	}
	
	/**
	 * Looks up every view used by the rest of the class and sets the fee tips. It also builds the
	 * tip dialog and restores the flipper page.
	 */
	private void initView() {
		
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
		
		topBar.setTopBarClickListener(new TopBarClickListener() {
			
			@Override
			public void rightBtn2Click() {
			}
			
			@Override
			public void rightBtn1Click() {
			}
			
			@Override
			public void leftBtnClick() {
				// The top bar's left button goes back through mainWindowContainer; the two right
				// buttons do nothing.
				mainWindowContainer.backButton();
			}
		});
		
		imageViewMyLeshuaAlipayStoreHistory = (ImageView)mainWindowContainer.findViewById(R.id.imageViewMyLeshuaAlipayStoreHistory);
		buttonMyLeshuaAlipayStoreHistory = (Button)mainWindowContainer.findViewById(R.id.buttonMyLeshuaAlipayStoreHistory);
		editTextInputAlipayCodeMobile = (EditText)mainWindowContainer.findViewById(R.id.editTextInputAlipayCodeMobile);
		
		textInputAlipayCodeAmount = (TextView)mainWindowContainer.findViewById(R.id.textInputAlipayCodeAmount);
		buttonInputAlipayStoreInfo = (Button)mainWindowContainer.findViewById(R.id.buttonInputAlipayStoreInfo);
		buttonInputAlipayCodeAmount = (Button)mainWindowContainer.findViewById(R.id.buttonInputAlipayCodeAmount);
		buttonClearInputAlipayCodeMobile = (Button)mainWindowContainer.findViewById(R.id.buttonClearInputAlipayCodeMobile);
		
		textViewLeShuaAlipayZhiChongTip = (TextView)mainWindowContainer.findViewById(R.id.textViewLeShuaAlipayZhiChongTip);
		textViewLeShuaAlipayCodeTip = (TextView)mainWindowContainer.findViewById(R.id.textViewLeShuaAlipayCodeTip);
		// For each product rate with pay way "0", product "12" sets the second page's tip and
		// product "8" sets the first page's tip. A later matching item overwrites an earlier one.
		for (AppFeeItem item: device.queryAppFeeResultBean.getProduct_rates()) {
			if ("12".equals(item.getProduct_id())&&"0".equals(item.getPay_way())) 
				textViewLeShuaAlipayZhiChongTip.setText(item.getNotify_msg());
			if ("8".equals(item.getProduct_id())&&"0".equals(item.getPay_way())) 
			textViewLeShuaAlipayCodeTip.setText(item.getNotify_msg());
		}
		
		buttonLeShuaAlipayCodeTip = (Button)mainWindowContainer.findViewById(R.id.buttonLeShuaAlipayCodeTip);
		
		buttonInputAlipayCodeAmount.setOnClickListener(mainWindowContainer);
		buttonAlipayAccountHistory = (ImageButton)mainWindowContainer.findViewById(R.id.buttonMyLeshuaAlipayAccountHistory);
		buttonAlipayAccountClear = (ImageButton)mainWindowContainer.findViewById(R.id.buttonClearMyLeshuaAlipayAccount);
		buttonAlipayConfirmClear = (ImageButton)mainWindowContainer.findViewById(R.id.buttonClearConfirmAlipayAccount);
		
		imageViewClearInputAlipayCodeMobile = (ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputAlipayCodeMobile);
		// Clear controls start hidden. initInputAlipayStoreView and the watchers show them once a
		// field has text.
		buttonClearInputAlipayCodeMobile.setVisibility(View.GONE);
		imageViewClearInputAlipayCodeMobile.setVisibility(View.GONE);
		
		editTextInputAlipayCodeConfirmMobile = (EditText)mainWindowContainer.findViewById(R.id.editTextInputAlipayCodeConfirmMobile);
		imageViewClearInputAlipayCodeConfirmMobile = (ImageView)mainWindowContainer.findViewById(R.id.imageViewInputAlipayCodeConfirmMobile);
		buttonClearInputAlipayCodeConfirmMobile = (Button)mainWindowContainer.findViewById(R.id.dobuttonClearInputAlipayCodeConfirmMobile);
		buttonClearInputAlipayCodeConfirmMobile.setOnClickListener(mainWindowContainer);
		imageViewClearInputAlipayCodeConfirmMobile.setVisibility(View.GONE);
		buttonClearInputAlipayCodeConfirmMobile.setVisibility(View.GONE);
		
		// The handler passed to the dialog ignores every message, so the dialog reports nothing
		// back here.
		dialog = new CommonChooseDialog(mainWindowContainer, R.style.Theme_Custom_Dialog, R.layout.dialog_leshua_alipay,new Handler(){

			@Override
			public void handleMessage(Message msg) {
			}
		});
		viewFlipper = (ViewFlipper)mainWindowContainer.findViewById(R.id.viewFlipper);
		buttonSelectBuy = (Button)mainWindowContainer.findViewById(R.id.buttonAlternativeInput);
		buttonSelectPlay = (Button)mainWindowContainer.findViewById(R.id.buttonSelectPlay);
		buttonInputAlipayCodeAmountA = (Button)mainWindowContainer.findViewById(R.id.buttonInputAlipayCodeAmountA);
		buttonInputAlipayStoreAccountInfo = (Button)mainWindowContainer.findViewById(R.id.buttonInputAlipayStoreAccountInfo);
		editTextInputAlipayAccount = (EditText)mainWindowContainer.findViewById(R.id.editTextInputAlipayAccount);
		editTextInputConfirmAccount = (EditText)mainWindowContainer.findViewById(R.id.editTextInputConfirmAccount);
		textInputAlipayCodeAmountA = (TextView)mainWindowContainer.findViewById(R.id.textInputAlipayCodeAmountA);
		
		// When the second page was showing last (bPlay false), the flipper is stepped once to
		// return to it.
		if (!bPlay) {
			viewFlipper.showPrevious();
		}
	}
	

	
	
	@Override
	public void handleCommand(int cmd, int error) {
		switch (cmd) {
		case 124:
			handleQueryAlipayTelephoneNumber(error);
			break;

		default:
			break;
		}
	}

	
	@Override
	public void hideWindow() {
		strInputAlipayMobile = editTextInputAlipayCodeMobile.getText().toString().trim();
		strInputConfirmMobile = editTextInputAlipayCodeConfirmMobile.getText().toString().trim();
		strInputAlipayMobile2 = editTextInputAlipayAccount.getText().toString().trim();
		strInputConfirmMobile2 = editTextInputConfirmAccount.getText().toString().trim();
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		int index = 0;
		switch (requestCode) {
		case SELECT_APLIPAY_AMOUNT:
			index = data.getIntExtra("INDEX", 0);
			if (index!=-1) {
				nIndex = index;
			} 
			setSelectAlipayAmountView(nIndex);
			break;
		case SELECT_APLIPAY_AMOUNT2:
			index = data.getIntExtra("INDEX", 0);
			
			if (index!=-1) {
				nIndex2 = index;
			}
			setSelectAlipayAmountView2(nIndex2);
			break;
		default:
			break;
		}
	}
	
	
}
