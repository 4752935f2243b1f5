/*
 * Collects a mobile number and a top-up amount, checks them, fills the shared `device` with order
 * details and moves on to the pre-order window. `initWindow` binds the views, loads saved numbers
 * from preferences and wires the animations, then `initInputMobileStoreView` fills the fields and
 * starts command 160 when no amounts are loaded. `handleCommand` turns `device.telCouponsList`
 * into display strings. The amount is chosen through `SelectChooseItemActivity`, and contacts come
 * back through `handleActivityResult`. `strInputMobile` and `strInputConfirmMobile` carry numbers
 * between the history panel, its closing animation and `hideWindow`/`initWindow`, while
 * `nMobileAmountIndex` indexes both the display strings and `telCouponsList`.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Contacts;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotor.android.data.CommonTextAdapter;
import com.jalvotor.android.phone.CallContact;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.regex.Pattern;

public class InputJieXunMobileStoreInfo extends TabContent {

	/**
	 * Written by a history pick, a contact pick and `hideWindow`, then copied into the field by
	 * `initWindow` or by the end of `animTop` when it is non-empty.
	 */
	public String strInputMobile = "";
	/**
	 * Entry i of `seqShowMobileAmoutString` is built from entry i of `device.telCouponsList`, so
	 * one index serves both.
	 */
	public int nMobileAmountIndex = 0;
	private TextView textViewShowAmount;
	RelativeLayout relativeChoiceItem;
	private Animation animBottom;
	LinearLayout transparentWindow;
	private Button buttonChoiceBack;
	ListView choiceList;
	Animation animTop;
	EditText editTextInputMobile;
	EditText editTextInputConfirmMobile;
	public String strInputConfirmMobile;
	ImageView imageViewClearInputConfirmMobile;
	Button buttonClearInputConfirmMobile;
	private Button buttonSelectMobile;
	private Button buttonInputMobileStoreInfo;
	Button buttonHistory;
	private RelativeLayout relativeConfirm;
	private SaveUserInfo mobileStoreUserInfo;
	private Button buttonSelectMobileAmount;
	private CallContact mCallContact;

	/**
	 * Becomes true after a pick through the older contacts API. From then on the typed number also
	 * acts as its own confirmation, and the confirm field stays hidden.
	 */
	private boolean bSelect = false;
	/**
	 * Holds one display string per coupon and stays null until command 160 has been handled with a
	 * non-empty list.
	 */
	private String[] seqShowMobileAmoutString;

	private static final int MACH_LIST_CAN_BACK = 1;
	private static final int MACH_LIST_CANONT_BACK = 0;
	/**
	 * Request codes that `handleActivityResult` uses to tell the three returning activities apart.
	 */
	private static final int REQUEST_CONTACT_API4 = 1;
	private static final int REQUEST_CONTACT_API5 = 12;
	private static final int REQUEST_PAY_AMOUNT = 10;
	/**
	 * Set when the amount button is pressed before any amounts are loaded, so that `handleCommand`
	 * opens the chooser instead of resetting the selection to 0.
	 */
	private boolean bNeedReloadAmount = false;

	public InputJieXunMobileStoreInfo(Context context,
			MainWindowContainer container) {
		super(context, container, R.layout.windows_payment_inputjiexunmobilestoreinfo);
		nMobileAmountIndex = 0;
	}

	private void doClearInputConfirmMobile() {
		editTextInputConfirmMobile.setText("");
	}

	/**
	 * Validates the typed number and its confirmation, then fills the order. Each failure shows a
	 * hint, focuses the field at fault and returns without changing the order.
	 */
	private void doMobileStoreInputInfo() {

		if (mainWindowContainer.getCurrentFocus() != null) {
			if (mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) mainWindowContainer
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		strInputMobile = editTextInputMobile.getText().toString().trim();
		// The typed text is saved to the per-user history before any check runs, so a number that
		// is later rejected is still stored.
		mainWindowContainer.settingsForNormal
			.edit()
			.putString(
					"select_mobile_store_info" + device.userName,
					mobileStoreUserInfo.getUserInfo(strInputMobile,
							strInputMobile)).commit();
		// Stored before the dashes are removed, so the pay number keeps whatever format the user
		// typed.
		device.currentPayTelNumber = strInputMobile;
		// For example "138-0013-8000" becomes "13800138000", which passes the 11-character length
		// test.
		strInputMobile = strInputMobile.replace("-", "");
		if (strInputMobile.length() == 11) {
			// Requires 11 digits that start with 1, followed by a digit from 3 to 8. For example
			// "13800138000" matches, but "12345678901" fails on its second digit.
			Pattern p = Pattern
					.compile("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9])\\d{8}$");

			if (!p.matcher(strInputMobile).matches()) {
				Util.alertInfo(mainWindowContainer,
						mainWindowContainer
								.getString(R.string.show_huafeichongzhi_hint1));
				editTextInputMobile.requestFocus();
				return;
			}

			// When `bSelect` is true the confirmation is the number itself, so the equality test
			// below always passes.
			strInputConfirmMobile = bSelect ? strInputMobile : editTextInputConfirmMobile.getText()
					.toString().trim();
			strInputConfirmMobile = strInputConfirmMobile.replace("-", "");
			// A confirmation of the wrong length gets the same hint as one that fails the pattern.
			if (strInputConfirmMobile.length() == 11) {
				if (!p.matcher(strInputConfirmMobile).matches()) {

					Util.alertInfo(
							mainWindowContainer,
							mainWindowContainer
									.getString(R.string.show_huafeichongzhi_hint2));
					editTextInputConfirmMobile.requestFocus();
					return;
				}

				if (strInputConfirmMobile.equals(strInputMobile)) {

					doCollectUserClickReoprt(47);

					device.setStoreApplicationUserID(strInputMobile);
					device.setStoreApplicationUserName(strInputMobile);
					// Guards against an empty coupon list or a stale index. In that case only a
					// toast appears and the window stays put.
					if(nMobileAmountIndex >= 0 && nMobileAmountIndex <  device.telCouponsList.size()){
						// `price` becomes the amount and `coupon` the pay amount, both in
						// hundredths. For example, price 5000 and coupon 4980 are shown as 50.00
						// and 49.80 in the list.
						int nPrice = device.telCouponsList.get(nMobileAmountIndex).price;
						device.setAmount(nPrice);
						device.setAmountString(Util.amountToString(nPrice));
						device.setTransferAmount(0);
						device.setTransferDeepAmount(0);
						int nCoupon = device.telCouponsList.get(nMobileAmountIndex).coupon;
						device.setPayAmount(nCoupon);
						device.setPayAmountString(Util.amountToString(nCoupon));
						device.setGoodsName("手机充值");
						device.setGoodsDetail(strInputMobile);
						device.setGoodsProvider("样例服务商");
						// A logged-in user goes straight to the pre-order window. Otherwise that
						// window is recorded as the forward target and window state 18 is shown
						// first.
						if (device.userLogined) {
							mainWindowContainer.changeToWindowState(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
						} else {
							mainWindowContainer.setTabContentToFoward(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
							mainWindowContainer.changeToWindowState(18, true);
						}
					}else{
						Toast.makeText(mainWindowContainer, "IndexOutOfBoundsException", Toast.LENGTH_SHORT).show();
					}
				} else {

					Util.alertInfo(
							mainWindowContainer,
							mainWindowContainer
									.getString(R.string.show_huafeichongzhi_hint3));
					editTextInputConfirmMobile.requestFocus();
					return;
				}

			} else {

				Util.alertInfo(
						mainWindowContainer,
						mainWindowContainer
								.getString(R.string.show_huafeichongzhi_hint2));
				editTextInputConfirmMobile.requestFocus();
				return;
			}
		} else {

			Util.alertInfo(mainWindowContainer,
					mainWindowContainer.getString(R.string.show_huafeichongzhi_hint1));
			editTextInputMobile.requestFocus();
			return;
		}
	}

	/**
	 * Opens the slide-up panel listing saved numbers, and does nothing when none are saved.
	 */
	private void doSelectMobileStoreInfo() {
		doCollectUserClickReoprt(48);
		if (mobileStoreUserInfo.saveUserInfoLength == 0) {
			return;
		} else {
			// Most recently saved numbers first
			String[] items = new String[mobileStoreUserInfo.saveUserInfoLength];
			for (int i = 0; i < mobileStoreUserInfo.saveUserInfoLength; i++) {
				// Reads from the end of the array backwards. For example, the entries [a, b, c]
				// with a length of 3 become [c, b, a].
				items[i] = mobileStoreUserInfo.saveUserInfoIDItems[mobileStoreUserInfo.saveUserInfoIDItems.length
						- 1 - i];
			}
			CommonTextAdapter commonTextAdapter = new CommonTextAdapter(
					mainWindowContainer, null, choiceList, items, device);
			choiceList.setAdapter(commonTextAdapter);
				
			// Cleared so that backing out without a pick leaves the fields unchanged, because the
			// end of `animTop` copies only a non-empty value.
			strInputMobile = "";
			relativeChoiceItem.setVisibility(View.VISIBLE);
			relativeChoiceItem.startAnimation(animBottom);
			choiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Fills both values and slides the panel out. The `animTop` end handler then
					// writes the values into the fields.
					strInputMobile = (String) choiceList
							.getItemAtPosition(arg2);
					strInputConfirmMobile = strInputMobile;
					relativeChoiceItem.startAnimation(animTop);
				}

			});
		}
	}

	/**
	 * Looks up a contact in the older `Contacts.People` table by `_ID` and returns the `NUMBER` of
	 * the first row. It returns "" when no row is found or any exception is thrown, and the cursor
	 * is closed in every case.
	 */
	@SuppressWarnings("deprecation")
	private String getPhoneContacts(String contactId) {
		Cursor cursor = null;
		try {
			Uri uri = Contacts.People.CONTENT_URI;

			ContentResolver cr = mainWindowContainer.getContentResolver();
			
			String whereClause = Contacts.People._ID + "=?";
			
			String[] whereArgs = { contactId };
			
			cursor = cr.query(uri, null, whereClause, whereArgs, null);

			if (cursor.moveToFirst()) {
				@SuppressWarnings("deprecation")
				int phoneIndex = cursor
						.getColumnIndex(Contacts.People.NUMBER);
				return cursor.getString(phoneIndex);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return "";
	}

	/**
	 * Restores the saved text and the amount label. If any number is saved, the newest one
	 * overrides both fields.
	 */
	private void initInputMobileStoreView() {
		editTextInputMobile.setText(strInputMobile);
		setSelectMobileAmountView(nMobileAmountIndex);

		editTextInputConfirmMobile.setText(strInputConfirmMobile);

		if (mobileStoreUserInfo.saveUserInfoLength > 0) {
			editTextInputMobile
					.setText(mobileStoreUserInfo.saveUserInfoIDItems[mobileStoreUserInfo.saveUserInfoIDItems.length - 1]);
			editTextInputConfirmMobile
					.setText(mobileStoreUserInfo.saveUserInfoIDItems[mobileStoreUserInfo.saveUserInfoIDItems.length - 1]);
		}
		
		// Starts command 160 behind a cancelable progress dialog. The result arrives later through
		// `handleCommand`.
		if(seqShowMobileAmoutString == null ||  seqShowMobileAmoutString.length == 0){
			mainWindowContainer.showCancelablePlayProgressDialog(null,
				mainWindowContainer.getResources().getString(R.string.wait_process_hint));
			(new CommunicationThread(device, mainWindowContainer.handler, 160))
					.start();
		}

	}

	/**
	 * Stores the index even when it is out of range, but changes the label only for a valid index
	 * whose entry is non-null.
	 */
	private void setSelectMobileAmountView(int nIndex){
		nMobileAmountIndex = nIndex;
		if(seqShowMobileAmoutString != null
				&& nMobileAmountIndex < seqShowMobileAmoutString.length
				&& nMobileAmountIndex >= 0
				&& seqShowMobileAmoutString[nMobileAmountIndex] != null)
			textViewShowAmount.setText(seqShowMobileAmoutString[nMobileAmountIndex]);
		
	}
	
	@Override
	public void doClick(int nViewId) {
		switch (nViewId) {
		case R.id.buttonInputMobileStoreInfo:
			doMobileStoreInputInfo();
			break;
		case R.id.buttonInputSelectMobile:
			// Above DONUT (API 4) the pick goes through `CallContact` with code 12. Otherwise the
			// older `ACTION_PICK` on `People` uses code 1.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
				mCallContact.callApi5Contacts(REQUEST_CONTACT_API5);
			}
			else
			{
				Intent intent=new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setData(Contacts.People.CONTENT_URI);
				mainWindowContainer.startActivityForResult(intent, REQUEST_CONTACT_API4);
			}
			break;
		case R.id.buttonInputMobileHistory:
			doSelectMobileStoreInfo();
			break;
		case R.id.button_choice_back:
			relativeChoiceItem.startAnimation(animTop);
			break;
		case R.id.button_clear_input_confirm_mobile:
			doClearInputConfirmMobile();
			break;
		case R.id.button_inputjiexun_mobile_amount:
			// With no amounts loaded, the press only sets the flag and starts the fetch, and
			// `handleCommand` opens the chooser afterwards.
			if(seqShowMobileAmoutString == null ||  seqShowMobileAmoutString.length == 0){
				bNeedReloadAmount = true;
				mainWindowContainer.showCancelablePlayProgressDialog(null,
					mainWindowContainer.getResources().getString(R.string.wait_process_hint));
				(new CommunicationThread(device, mainWindowContainer.handler, 160))
						.start();
			}
			else{
				// The chooser receives the display strings, a title and no images. It returns the
				// chosen position as "INDEX".
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("flagShowImage", false);
				bundle.putStringArray("dataArray", seqShowMobileAmoutString);
				bundle.putString("titleName", "选择充值金额");
				intent.putExtras(bundle);
				intent.setClass(mainWindowContainer, SelectChooseItemActivity.class);
				mainWindowContainer.startActivityForResult(intent, REQUEST_PAY_AMOUNT);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Slides the choice panel out, and the end of `animTop` resets `subContentIndex` to 0.
	 */
	public void doSubContentBack() {
		relativeChoiceItem.startAnimation(animTop);
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without data are ignored, including cancelled picks that return none.
		if(data != null){
			switch (requestCode) {
			case REQUEST_PAY_AMOUNT:
				// A missing "INDEX" reads as 0, and negative values leave the selection unchanged.
				if(data.getIntExtra("INDEX", 0) >= 0){
					nMobileAmountIndex = data.getIntExtra("INDEX", 0);
					setSelectMobileAmountView(nMobileAmountIndex);
				}
				break;
			// Takes the contact ID from the last path segment of the returned Uri. It then sets
			// `bSelect` and hides the confirm field, so submitting checks the main number against
			// itself.
			case REQUEST_CONTACT_API4:
				// 选择联系人后返回的Uri,例如 content://contacts/people/2
	            Uri contactData=data.getData();
	            //转URI为contract ID
	            String contractID=contactData.getLastPathSegment();
	            String telnum = getPhoneContacts(contractID);
				bSelect = true;
				
				editTextInputConfirmMobile.setVisibility(View.GONE);
				editTextInputMobile.setText(telnum);
				break;
			case REQUEST_CONTACT_API5:
					// Only `RESULT_OK` is handled. An exception from `getContactPhone` leaves the
					// number at "", so neither field changes.
					if (resultCode == Activity.RESULT_OK) {
						//获取联系人Uri
						Uri uri = data.getData();  
						if(uri != null){
							String phoneContacts = "";
	                        try{
	                        	phoneContacts = mCallContact.getContactPhone(uri);
	                        }catch(Exception e){
	                        	
	                        }
	                        if(phoneContacts != null && !phoneContacts.equals("")){
	                                // Strips a leading "+" and then a leading "86". For example
	                                // "+8613800138000" becomes "8613800138000" and then
	                                // "13800138000".
	                                if(phoneContacts.startsWith("+")){
	                                	phoneContacts = phoneContacts.substring(1, phoneContacts.length());
	                                }
	                                if(phoneContacts.startsWith("86")){
	                                	phoneContacts = phoneContacts.substring(2, phoneContacts.length());
	                                }
	                                // 将号码显示在EditText里面
	                                strInputMobile = phoneContacts;
	                                editTextInputMobile.setText(strInputMobile);
	                                strInputConfirmMobile = strInputMobile;
	                					editTextInputConfirmMobile.setText(strInputConfirmMobile);
	                        }
						}
					}
					break;
			}
		}
	}
	
	@Override
	public void handleCommand(int cmd, int ret) {
		switch (cmd) {
        // Builds one display string per coupon. Price 5000 with an equal coupon gives "50.00" plus
        // the unit string. Coupon 4980 instead gives "50.00 (" plus the label, "49.80)" and the
        // unit.
        case 160:
        	if(device.telCouponsList != null && device.telCouponsList.size() > 0){
				seqShowMobileAmoutString = new  String[device.telCouponsList.size()];
				for(int i = 0; i < seqShowMobileAmoutString.length; i++){
					Double dPrice = (device.telCouponsList.get(i).price)/100.0;
					Double dCoupon = (device.telCouponsList.get(i).coupon)/100.0;
					
					// `Double.equals` compares the two values exactly, so any difference in
					// hundredths shows both amounts.
					if(dPrice.equals(dCoupon))
						seqShowMobileAmoutString[i] = String.format("%.2f",  dPrice) + mainWindowContainer.getResources().getString(R.string.show_yuan);
					else{
						seqShowMobileAmoutString[i] = String.format("%.2f",  dPrice) + " (" + mainWindowContainer.getResources().getString(R.string.show_youhuijia) 
								+ String.format("%.2f",  dCoupon) + ")" + mainWindowContainer.getResources().getString(R.string.show_yuan);
					}
				}
        	}
			// If the button started this fetch, the chooser opens only when some amounts were
			// built. Otherwise the selection resets to the first entry.
			if(bNeedReloadAmount){
				bNeedReloadAmount = false;
				if(seqShowMobileAmoutString != null && seqShowMobileAmoutString.length > 0){
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putBoolean("flagShowImage", false);
					bundle.putStringArray("dataArray", seqShowMobileAmoutString);
					bundle.putString("titleName", "选择充值金额");
					intent.putExtras(bundle);
					intent.setClass(mainWindowContainer, SelectChooseItemActivity.class);
					mainWindowContainer.startActivityForResult(intent, REQUEST_PAY_AMOUNT);
				}
			}
			else{
				setSelectMobileAmountView(0);
			}
			break;
		default:
			break;
		}
	}
	

	@Override
	public void hideWindow() {
		// Captures both fields so the next `initWindow` can put them back through
		// `initInputMobileStoreView`.
		strInputMobile = editTextInputMobile.getText().toString().trim();
		strInputConfirmMobile = editTextInputConfirmMobile.getText()
					.toString().trim();
		
		
	}

	@Override
	public void initWindow() {

		device.setStoreApplicationID("2");
		device.bNeedCreateUserNetPreordainOrder = true;
		doCollectUserClickReoprt(46);
		// Reads the same per-user preference key that `doMobileStoreInputInfo` writes.
		mobileStoreUserInfo = new SaveUserInfo();
		mobileStoreUserInfo
				.initUserInfo(mainWindowContainer.settingsForNormal
						 .getString("select_mobile_store_info"+device.userName, ""));

		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtn1Click() {
			}

			@Override
			public void rightBtn2Click() {

			}

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}
		});
		
		topBar.setRightButton1Width(mainWindowContainer, 80);
		
		textViewShowAmount = (TextView) mainWindowContainer
				.findViewById(R.id.textView_inputjiexun_mobile_amount_show);
		buttonSelectMobile = (Button) mainWindowContainer
				.findViewById(R.id.buttonInputSelectMobile);
		editTextInputMobile = (EditText) mainWindowContainer
				.findViewById(R.id.editText_input_mobile);
		
		editTextInputMobile.setText(strInputMobile);
		buttonInputMobileStoreInfo = (Button) mainWindowContainer
				.findViewById(R.id.buttonInputMobileStoreInfo);
		buttonSelectMobile.setOnClickListener(mainWindowContainer);
		buttonInputMobileStoreInfo.setOnClickListener(mainWindowContainer);
		buttonHistory = (Button) mainWindowContainer
				.findViewById(R.id.buttonInputMobileHistory);
		buttonHistory.setOnClickListener(mainWindowContainer);
		// The history button is shown only when at least one number is saved.
		if (mobileStoreUserInfo.saveUserInfoLength > 0)
			buttonHistory.setVisibility(View.VISIBLE);
		else
			buttonHistory.setVisibility(View.GONE);

		editTextInputConfirmMobile = (EditText) mainWindowContainer
				.findViewById(R.id.editText_input_confirm_mobile);
		imageViewClearInputConfirmMobile = (ImageView) mainWindowContainer
				.findViewById(R.id.imageView_clear_input_confirm_mobile);
		buttonClearInputConfirmMobile = (Button) mainWindowContainer
				.findViewById(R.id.button_clear_input_confirm_mobile);
		buttonClearInputConfirmMobile.setOnClickListener(mainWindowContainer);

		imageViewClearInputConfirmMobile
				.setVisibility(View.GONE);
		buttonClearInputConfirmMobile.setVisibility(View.GONE);

		buttonSelectMobileAmount = (Button) mainWindowContainer.findViewById(R.id.button_inputjiexun_mobile_amount);
		buttonSelectMobileAmount.setOnClickListener(mainWindowContainer);
		
		transparentWindow = (LinearLayout) mainWindowContainer
				.findViewById(R.id.input_mobilestore_info_liner_transparent_window);
		// Disabled and given no click listener. It is shown only while a panel animation runs.
		transparentWindow.setEnabled(false);
		transparentWindow.setOnClickListener(null);
		
		relativeConfirm = (RelativeLayout) mainWindowContainer.findViewById(R.id.relativeLayout_input_confirm);
		relativeChoiceItem = (RelativeLayout) mainWindowContainer
				.findViewById(R.id.relative_layout_choiceitem);
		choiceList = (ListView) mainWindowContainer
				.findViewById(R.id.choiceList);
		buttonChoiceBack = (Button) mainWindowContainer
				.findViewById(R.id.button_choice_back);
		buttonChoiceBack.setOnClickListener(mainWindowContainer);

		animBottom = AnimationUtils.loadAnimation(mainWindowContainer,
				R.anim.anim_bottom);
		animTop = AnimationUtils.loadAnimation(mainWindowContainer,
				R.anim.anim_top);
		
		// Created under the same API condition as the `doClick` branch that uses it.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
			mCallContact = new CallContact(mainWindowContainer);
		}

		// While the panel slides in, the overlay is shown and the history button is disabled. At
		// the end `subContentIndex` becomes 1.
		animBottom.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				transparentWindow.setVisibility(View.VISIBLE);
				buttonHistory.setEnabled(false);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				relativeChoiceItem.clearAnimation();
				subContentIndex = 1;
				transparentWindow.setVisibility(View.GONE);
			}
		});

		// At the end the panel is hidden, `subContentIndex` returns to 0, any picked number is
		// copied into the fields and the history button is re-enabled.
		animTop.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				transparentWindow.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				subContentIndex = 0;
				relativeChoiceItem.clearAnimation();
				relativeChoiceItem.setVisibility(View.GONE);
				if (!strInputMobile.equals("")) {
					editTextInputMobile.setText(strInputMobile);
					editTextInputConfirmMobile.setText(strInputConfirmMobile);
				}
				buttonHistory.setEnabled(true);
				transparentWindow.setVisibility(View.GONE);
			}
		});

		editTextInputMobile.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			
				String sinputMobile = editTextInputMobile.getText().toString().trim();
				// `showEditText` runs only when `Util.IsMobileStringSeparated` returns false for
				// the trimmed text. It receives the `before` and `count` values of the edit.
				if(!Util.IsMobileStringSeparated(sinputMobile, '-'))
					showEditText(editTextInputMobile, before, count , EDIT_TEXT_TYPE_MOBILE);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		editTextInputConfirmMobile.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String sinputMobile = editTextInputConfirmMobile.getText().toString().trim();
				// The clear button and its icon are shown only while the confirm field holds
				// non-blank text.
				if (sinputMobile.length() <= 0) {
					buttonClearInputConfirmMobile.setVisibility(View.GONE);
					imageViewClearInputConfirmMobile
							.setVisibility(View.GONE);
				} else {
					buttonClearInputConfirmMobile.setVisibility(View.VISIBLE);
					imageViewClearInputConfirmMobile
							.setVisibility(View.VISIBLE);
				}
				if(!Util.IsMobileStringSeparated(sinputMobile, '-'))
					showEditText(editTextInputConfirmMobile, before, count , EDIT_TEXT_TYPE_MOBILE);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Keeps the confirm field hidden when the window is rebuilt after an older-API contact
		// pick.
		if (bSelect) {
			editTextInputConfirmMobile.setVisibility(View.GONE);
		}
		
		// Runs last because it sets text on the bound fields and may start the fetch.
		initInputMobileStoreView();
	}

}
