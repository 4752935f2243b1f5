/*
 * Runs one tab screen for a Tenpay top-up. The user enters an account ID and name, typed or picked
 * from entries saved in preferences, and chooses an amount and a carrier through a list activity;
 * the fee and the net credit are shown as they change. initWindow binds every view field, so
 * doClick, handleActivityResult and hideWindow depend on it having run first. doTenpayInputInfo
 * checks the input, loads the shared device object with the amounts and goods fields, and starts a
 * CommunicationThread with command 112. Its result comes back through handleCommand, which saves
 * the user entry and moves to the next window state.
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

public class TelephoneTenPayInfo extends TabContent {
	/**
	 * Positions in the two label arrays. The constructor sets them to 0 and initWindow leaves them
	 * alone, so a choice survives each time the tab is shown again.
	 */
	private int nMobileAmountIndex = 0; 
	private int nMobileCompanyIndex = 0;
	/**
	 * Amounts in yuan. Util.DoubleYuanToIntFen turns them into fen before the fee is worked out,
	 * and the chosen text also becomes strAmount and part of the goods provider string.
	 */
	private String []seqShowMobileAmoutString = {"30","50","100"};
	/**
	 * Carrier labels. Only the position, plus one, goes into the order, through setGoodsProvider.
	 */
	private String []seqShowMobileCompanyString = {"中国移动","中国联通","中国电信"};
	
	/**
	 * The constructor takes these from device. hideWindow refreshes the ID and name from the text
	 * fields so initInputTenpayStoreView can put them back, and doTenpayInputInfo overwrites all
	 * three on submit.
	 */
	private String strTenpayID;
	private String strTenpayName;
	private String strAmount;
	
	/**
	 * Request codes passed to startActivityForResult and matched again in handleActivityResult.
	 */
	private static final int SELECT_MOBILE_AMOUNT = 10;
	private static final int SELECT_MOBILE_COMPANY = 11;
	private Button buttonMobileAmount;
	private Button buttonMobileCompany;
	private TextView textShowCount;
	private TextView textShowName;
	private TextView textRateDetail;
	
	SaveUserInfo tenpayStoreUserInfo;
	Button buttonSelectTenpayUserInfo;
	EditText editTextInputTenpayID;
	EditText editTextInputTenpayName;
	Button buttonClearInputTenpayID;
	Button buttonClearInputTenpayName;
	ImageView imageViewSelectTenpayUserInfo;
	ImageView imageViewClearInputTenpayID;
	ImageView imageViewClearInputTenpayName;
	private Button buttonInputTenpayInfo;

	private AppFeeItem appFeeItem;
	
	public TelephoneTenPayInfo(Context context,
			MainWindowContainer container) {
		super(context, container, R.layout.telephone_tenpay_store_layout);
		nMobileAmountIndex = 0; 
		nMobileCompanyIndex = 0;
		
		strTenpayID = device.getStoreApplicationUserID();
		strTenpayName = device.getStoreApplicationUserName();
		strAmount = device.getAmountString();
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A negative INDEX skips the whole update, so the last selection and its text stay. A
		// result with no INDEX extra reads as 0, which selects the first entry.
		if (data.getIntExtra("INDEX", 0) >= 0) {
			switch (requestCode) {
			case SELECT_MOBILE_AMOUNT:
				int nIndex = data.getIntExtra("INDEX", 0);
				if (nIndex != -1) {
					nMobileAmountIndex = nIndex;
				}
				// Called even when the index is unchanged. For the amount, this also recomputes
				// the fee text.
				setSelectMobileAmountView(nMobileAmountIndex);
				break;
			case SELECT_MOBILE_COMPANY:
				nIndex = data.getIntExtra("INDEX", 0);
				if (nIndex != -1) {
					nMobileCompanyIndex = nIndex;
				}
				setSelectMobileCompanyView(nMobileCompanyIndex);
				break;
			default:
				break;
			
			}
		}
	}

	@Override
	public void doClick(int resid) {
		switch (resid) {
		case R.id.buttonMobileAmount:
			// The chooser gets the labels, a title and flagShowImage=false, and returns the picked
			// position as INDEX under the SELECT_MOBILE_AMOUNT code.
			if (seqShowMobileAmoutString != null && seqShowMobileAmoutString.length != 0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("flagShowImage", false);
				bundle.putStringArray("dataArray", seqShowMobileAmoutString);
				bundle.putString("titleName", "选择充值金额");
				intent.putExtras(bundle);
				intent.setClass(mainWindowContainer, SelectChooseItemActivity.class);
				mainWindowContainer.startActivityForResult(intent, SELECT_MOBILE_AMOUNT);
			}
			break;
		case R.id.buttonMobileCompany:
			if (seqShowMobileCompanyString != null && seqShowMobileCompanyString.length != 0) {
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
		case R.id.buttonInputTenpayInfo:
			doTenpayInputInfo();
			break;
		case R.id.buttonSelectTenpayUserInfo:
			doSelectTenpayUserInfo();
			break;
		// Clearing the ID brings the saved-entry selector back only when saved entries exist. The
		// text watcher then hides the clear control because the field is now blank.
		case R.id.buttonClearInputTenpayID:
			editTextInputTenpayID.setText("");
			if (tenpayStoreUserInfo.saveUserInfoLength > 0) {
				imageViewSelectTenpayUserInfo.setVisibility(View.VISIBLE);
				buttonSelectTenpayUserInfo.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.buttonClearInputTenpayName:
			editTextInputTenpayName.setText("");
			break;
		}

	}

	@Override
	public void handleCommand(int command, int result) {
		switch (command) {
		// 42 is the create-order reply. 112 is the reply to the check that doTenpayInputInfo
		// starts.
		case 42:
			handleCreateOrderComand(result);			
			break;
		case 112:
			handleCheckTenpayIDAndNameCommand(result);
			break;
		default:
			break;
		}
	}


	@Override
	public void hideWindow() {
		// Trimmed copies kept for the next initWindow. When saved entries exist,
		// initInputTenpayStoreView replaces them with the last saved entry.
		strTenpayID = editTextInputTenpayID.getText().toString().trim();
		strTenpayName = editTextInputTenpayName.getText().toString().trim();
	}

	@Override
	public void initWindow() {
		// Application id "4" is set on the device and also used to find this screen's fee rules.
		device.setStoreApplicationID("4");
		appFeeItem = device.getQueryAppFeeResultBean().getFeeItemByApplicationId("4",String.valueOf(4));
		
		// Built-in fee rules, used when the queried fee result has no item for application "4".
		// setSelectMobileAmountView and doTenpayInputInfo both need a non-null appFeeItem.
		if (appFeeItem == null) {
			appFeeItem = new AppFeeItem();
			appFeeItem.setLower_limit("100");
			appFeeItem.setUpper_limit("300000");
			appFeeItem.setUser_commission_rate("150");
			appFeeItem.setUser_max_commission("100000");
			appFeeItem.setUser_min_commission("200");
			appFeeItem.setNotify_msg("将收取您每笔1%~1.5%的手续费，最低2元。");
		}
		
		// Marks that an order must be created. handleCreateOrderComand clears it only on a
		// successful reply.
		device.bNeedCreateUserNetPreordainOrder = true;
		doCollectUserClickReoprt(99);

		tenpayStoreUserInfo = new SaveUserInfo();
		// Saved entries are stored under a key made of a fixed prefix plus device.userName.
		// finishTenpayInput writes back to the same key, so each login name has its own list.
		tenpayStoreUserInfo.initUserInfo(mainWindowContainer.settingsForNormal.getString("select_tenpay_user_info"+device.userName, ""));
		
		buttonSelectTenpayUserInfo = (Button)mainWindowContainer.findViewById(R.id.buttonSelectTenpayUserInfo);
		editTextInputTenpayID = (EditText)mainWindowContainer.findViewById(R.id.editTextInputTenpayID);
		editTextInputTenpayName = (EditText)mainWindowContainer.findViewById(R.id.editTextInputTenpayName);
		
		buttonInputTenpayInfo = (Button)mainWindowContainer.findViewById(R.id.buttonInputTenpayInfo);
		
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
				mainWindowContainer.backToGivenSaveWidow(107);
			}
		});
		
		
		buttonSelectTenpayUserInfo.setOnClickListener(mainWindowContainer);
		buttonInputTenpayInfo.setOnClickListener(mainWindowContainer);
		
		imageViewSelectTenpayUserInfo = (ImageView)mainWindowContainer.findViewById(R.id.imageViewSelectTenpayUserInfo);
		buttonClearInputTenpayID = (Button)mainWindowContainer.findViewById(R.id.buttonClearInputTenpayID);
		// The clear controls start hidden, and the text watchers below show them once a field has
		// non-blank text.
		buttonClearInputTenpayID.setVisibility(View.GONE);
		buttonClearInputTenpayID.setOnClickListener(mainWindowContainer);
		buttonClearInputTenpayName = (Button)mainWindowContainer.findViewById(R.id.buttonClearInputTenpayName);
		buttonClearInputTenpayName.setVisibility(View.GONE);
		buttonClearInputTenpayName.setOnClickListener(mainWindowContainer);
		imageViewClearInputTenpayID = (ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputTenpayID);
		imageViewClearInputTenpayID.setVisibility(View.GONE);
		imageViewClearInputTenpayName = (ImageView)mainWindowContainer.findViewById(R.id.imageViewClearInputTenpayName);
		imageViewClearInputTenpayName.setVisibility(View.GONE);
		
		buttonMobileCompany = (Button) mainWindowContainer.findViewById(R.id.buttonMobileCompany);
		buttonMobileCompany.setOnClickListener(mainWindowContainer);
		buttonMobileAmount = (Button) mainWindowContainer.findViewById(R.id.buttonMobileAmount);
		buttonMobileAmount.setOnClickListener(mainWindowContainer);
		textShowName = (TextView) mainWindowContainer.findViewById(R.id.textShowName);
		textShowCount = (TextView) mainWindowContainer.findViewById(R.id.textShowCount);
		textRateDetail = (TextView) mainWindowContainer.findViewById(R.id.textRateDetail);
		
		// A non-blank ID hides the saved-entry selector and shows the clear control. A blank ID
		// only hides the clear control; the selector comes back through the clear-button branch in
		// doClick.
		editTextInputTenpayID.addTextChangedListener(new TextWatcher() { 		
    	    @Override 
    	    public void onTextChanged(CharSequence cs, int start, int before, int count) { 
   	    	
    		int length = editTextInputTenpayID.getText().toString().trim().length();
    		if(length > 0) {
				
				imageViewSelectTenpayUserInfo.setVisibility(View.GONE);
				buttonSelectTenpayUserInfo.setVisibility(View.GONE);
				buttonClearInputTenpayID.setVisibility(View.VISIBLE);
    			imageViewClearInputTenpayID.setVisibility(View.VISIBLE);
    		} else {
    			buttonClearInputTenpayID.setVisibility(View.GONE);
    			imageViewClearInputTenpayID.setVisibility(View.GONE);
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
		
		// Does the same for the name field, but only the name's clear control changes visibility.
		editTextInputTenpayName.addTextChangedListener(new TextWatcher() { 		
    	    @Override 
    	    public void onTextChanged(CharSequence cs, int start, int before, int count) { 
   	    	
    		int length = editTextInputTenpayName.getText().toString().trim().length();
    		if(length > 0) {
    			
    			buttonClearInputTenpayName.setVisibility(View.VISIBLE);
    			imageViewClearInputTenpayName.setVisibility(View.VISIBLE);
    		} else {
    			buttonClearInputTenpayName.setVisibility(View.GONE);
    			imageViewClearInputTenpayName.setVisibility(View.GONE);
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
		// Must run last. Its setText calls fire the watchers just attached, and it writes to text
		// views found above.
		initInputTenpayStoreView();
	}

	private void handleCreateOrderComand(int result) {
		// 0 means success. Any other result shows the device's error message followed by its tip.
		if (result == 0) {
			device.bNeedCreateUserNetPreordainOrder = false;
			mainWindowContainer.changeToWindowState(112, true);
		}else {
			Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
		}
	}
	
	private void handleCheckTenpayIDAndNameCommand(int result) {
		// Reports 41 on failure and 40 on success before either alerting or finishing the input.
		if (result != 0) {
    		doCollectUserClickReoprt(41);
    	  	Util.alertInfoWithTip(mainWindowContainer, "", device.error_msg + device.error_tip);
    	} else {
    		doCollectUserClickReoprt(40);
    		finishTenpayInput();
    	}
	}
	
	private void initInputTenpayStoreView() {
		editTextInputTenpayID.setText(strTenpayID);
		editTextInputTenpayName.setText(strTenpayName);
	 
		// With saved entries, the last element of the ID and name arrays fills the fields instead
		// of the remembered values. Each setText fires the watchers, which then set the clear and
		// selector visibility from the new text.
		boolean bHaveTenpayUserInfo = tenpayStoreUserInfo.saveUserInfoLength > 0;
		if (bHaveTenpayUserInfo == false) {
			imageViewSelectTenpayUserInfo.setVisibility(View.GONE);
			buttonSelectTenpayUserInfo.setVisibility(View.GONE);
		} else {
			buttonClearInputTenpayID.setVisibility(View.GONE);
			imageViewClearInputTenpayID.setVisibility(View.GONE);
			buttonSelectTenpayUserInfo.setVisibility(View.VISIBLE);
			imageViewSelectTenpayUserInfo.setVisibility(View.VISIBLE);
			editTextInputTenpayID.setText(tenpayStoreUserInfo.saveUserInfoIDItems[tenpayStoreUserInfo.saveUserInfoIDItems.length-1]);
			editTextInputTenpayName.setText(tenpayStoreUserInfo.saveUserInfoNameItems[tenpayStoreUserInfo.saveUserInfoNameItems.length-1]);
		}
		// Both labels and the fee line are redrawn from the kept indexes, so earlier choices show
		// again.
		setSelectMobileAmountView(nMobileAmountIndex);
		setSelectMobileCompanyView(nMobileCompanyIndex);		
	}
	
	private void  doSelectTenpayUserInfo() {
		doCollectUserClickReoprt(95);
		// The dialog lists the combined labels. The picked position also indexes the separate ID
		// and name arrays, so all three must stay in the same order.
		new AlertDialog.Builder(mainWindowContainer).setTitle(mainWindowContainer.getString(R.string.select_user_information)).setItems(
				tenpayStoreUserInfo.saveUserInfoIDAndNameItems,
				new DialogInterface.OnClickListener() {	
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				editTextInputTenpayID.setText(tenpayStoreUserInfo.saveUserInfoIDItems[which]);
				editTextInputTenpayName.setText(tenpayStoreUserInfo.saveUserInfoNameItems[which]);
			}
		}).show();
	}
    
    private void finishTenpayInput() {
    	String strCurrentUserInfo = editTextInputTenpayID.getText().toString().trim();
    	String strCurrentUserName = editTextInputTenpayName.getText().toString().trim();
    	// getUserInfo merges the current pair into the stored string, and commit writes it under
    	// the key read in initWindow.
    	String strSaveUserInfo = tenpayStoreUserInfo.getUserInfo(strCurrentUserInfo, strCurrentUserName);
		mainWindowContainer.settingsForNormal.edit().putString("select_tenpay_user_info"+device.userName,strSaveUserInfo).commit();
		buttonSelectTenpayUserInfo.setEnabled(true);
		// A user who is not logged in gets 110 as the tab to come back to and is sent to state 18.
		// A logged-in user goes straight to state 112.
		if (device.userLogined == false) {
			mainWindowContainer.setTabContentToFoward(110);
			mainWindowContainer.changeToWindowState(18, true);
		} else {
			mainWindowContainer.changeToWindowState(112, true);
		}
    }
	
	/**
	 * Updates both the amount label and the fee line. For "50", the fee is computed on the fen
	 * value from DoubleYuanToIntFen, and the line shows that fee and 50 yuan minus it, both
	 * formatted by Util.amountToString.
	 */
	private void setSelectMobileAmountView(int nIndex) {
		nMobileAmountIndex = nIndex;
		textShowCount.setText(seqShowMobileAmoutString[nMobileAmountIndex] +"元");
		
		int paymentAmount = Util.DoubleYuanToIntFen(seqShowMobileAmoutString[nMobileAmountIndex]);
		int commissionAmount = NeedPayAmount.calculateFeeAmout(paymentAmount, appFeeItem);
		StringBuilder builder = new StringBuilder("我们将收取您");
		builder.append(Util.amountToString(commissionAmount));
		builder.append("元手续费，实际到账金额为");
		builder.append(Util.amountToString(paymentAmount - commissionAmount));
		builder.append("元");
		textRateDetail.setText(builder.toString());
	}
	
	/**
	 * Only the label changes; the carrier affects the order only when doTenpayInputInfo submits.
	 */
	private void setSelectMobileCompanyView(int nIndex) {
		nMobileCompanyIndex = nIndex;
		textShowName.setText(seqShowMobileCompanyString[nMobileCompanyIndex]);
	}

	private void doTenpayInputInfo() {
		try {
			// Hides the soft keyboard first, so the alerts and progress dialog are not covered.
			if (mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			
			strTenpayID = editTextInputTenpayID.getText().toString().trim();
			// The ID is checked before the name. The first blank field stops the submit and takes
			// the focus.
			if (strTenpayID.length() == 0) {
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.user_id_cannot_be_empty));
				editTextInputTenpayID.requestFocus();
				return;
			}
			strTenpayName = editTextInputTenpayName.getText().toString().trim();
			if (strTenpayName.length() == 0 ) {
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.user_name_cannot_be_empty));
				editTextInputTenpayName.requestFocus();
				return;
			}
			
			strAmount = seqShowMobileAmoutString[nMobileAmountIndex];
			
			doCollectUserClickReoprt(96);
			
			device.setStoreApplicationUserID(strTenpayID);
			device.setStoreApplicationUserName(strTenpayName);
			device.strTenpayID = strTenpayID;
			device.strTenpayName = strTenpayName;
			// The device gets two kinds of values: gross amounts for what is paid, and net
			// amounts, gross minus fee, for what is credited. The deep amount is ten times the
			// net. With a 100-yuan choice and fee f in fen, the pay amount is 10000 and the amount
			// is 10000 - f.
			int paymentAmount = Util.DoubleYuanToIntFen(strAmount);
			int commissionAmount = NeedPayAmount.calculateFeeAmout(paymentAmount, appFeeItem);
			device.setAmount(paymentAmount - commissionAmount);
			device.setAmountString(Util.amountToString(paymentAmount - commissionAmount));
			device.setTransferAmount(paymentAmount - commissionAmount);
			device.setTransferDeepAmount(10 * (paymentAmount - commissionAmount));
			device.setPayAmount(paymentAmount);
			device.setPayAmountString(Util.amountToString(paymentAmount));
			device.setGoodsName("财付通充值");
			// The ID and name are joined with no separator.
			device.setGoodsDetail(strTenpayID + strTenpayName);
			// Carrier position plus one, then the yuan text. Position 1 with "100" gives "2_100".
			device.setGoodsProvider((nMobileCompanyIndex + 1) + "_" + strAmount);

			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.submiting_tenpay_info),
					mainWindowContainer.getString(R.string.please_wait));
			// Command 112 comes back through the container's handler to handleCommand, which sends
			// it to handleCheckTenpayIDAndNameCommand.
			new CommunicationThread(device, mainWindowContainer.handler, 112).start();
			
			
		}catch (Exception e) {
		}
	}
}
