/*
 * Mobile top-up screen. The number comes from typing, from the contact picker, from the first
 * history account, or from a pending string, and it must be entered twice. Command 160 loads the
 * price list, which becomes amountItems, and amountIndex selects one entry in both amountItems and
 * device.telCouponsList. On submit, the number is checked, the price, pay amount and goods fields
 * are written to device, and the screen moves to the preorder window, or to window 18 first when
 * the user is not logged in. mobileNumber, confirmMobile and amountIndex persist across hideWindow
 * and initWindow.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Contacts;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotor.android.data.HistoryAccountsIanBean;
import com.jalvotor.android.phone.CallContact;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.reconstruct.util.LogUtil;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.regex.Pattern;

public class MobileRechargeWindow extends BaseWindow {
	/**
	 * Request code for the legacy contact picker; handleActivityResult sends code 1 to the
	 * contact-pick branch.
	 */
	private static final int REQUEST_CONTACT_PICK = 1;
	private ListView choiceList;
	RelativeLayout choiceLayout;
	Button choiceTriggerButton;
	ImageView clearMobileImage;
	Button clearMobileButton;
	private Button selectMobileButton;
	EditText mobileInput;
	private Button submitButton;
	private Button choiceBackButton;
	EditText confirmMobileInput;

	/**
	 * Holds the number between showings: hideWindow, the select button and submit write it, and
	 * initWindow puts it back into the input.
	 */
	public String mobileNumber = "";
	public String confirmMobile;

	ImageView clearConfirmImage;
	Button clearConfirmButton;
	private static final int DEFAULT_INDEX = 0;
	private String[] amountItems;
	/**
	 * Shared index into amountItems and device.telCouponsList; handleCommand builds the labels in
	 * list order, so one index names the same coupon in both.
	 */
	public int amountIndex = DEFAULT_INDEX;

	private Button selectAmountButton;
	private TextView amountText;
	private RelativeLayout confirmLayout;
	private static final int REQUEST_CONTACT_LIST = 1;
	private CallContact callContact;
	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;
	LinearLayout transparentWindow;

	/**
	 * firstLoad starts true, so only the first initWindow of this instance runs the
	 * history-account query.
	 */
	public MobileRechargeWindow(Context context, MainWindowContainer container) {
		super(context, container, R.layout.input_jiexun_mobile_store_info);
		amountIndex = DEFAULT_INDEX;
		firstLoad = true;
	}

	private boolean firstLoad;

	@Override
	public void initWindow() {
		LogUtil.log("MainWindowContainer", "手机充值页面");

		device.setStoreApplicationID("2");

		device.bNeedCreateUserNetPreordainOrder = true;

		doCollectUserClickReoprt(46);

		// The top bar's back button goes to the container's handleBackKey through
		// MobileTopBarListener.
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new MobileTopBarListener(this));

		clearMobileImage = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewClearInputMobile);
		clearMobileButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonClearInputMobile);
		// The container is registered as the click listener, and doClick switches on these same
		// view IDs.
		clearMobileButton.setOnClickListener(mainWindowContainer);
		selectMobileButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonSelectMobile);
		mobileInput = (EditText) mainWindowContainer
				.findViewById(R.id.editTextInputMobile);
		mobileInput.setText(mobileNumber);
		submitButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonInputMobileStoreInfo);
		selectMobileButton.setOnClickListener(mainWindowContainer);
		submitButton.setOnClickListener(mainWindowContainer);

		confirmMobileInput = (EditText) mainWindowContainer
				.findViewById(R.id.editTextInputConfirmMobile);
		clearConfirmImage = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewClearInputConfirmMobile);
		clearConfirmButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonClearInputConfirmMobile);
		clearConfirmButton.setOnClickListener(mainWindowContainer);
		// The confirm field's clear controls start hidden each time the window is set up.
		clearConfirmImage.setVisibility(View.GONE);
		clearConfirmButton.setVisibility(View.GONE);

		amountText = (TextView) mainWindowContainer
				.findViewById(R.id.textViewShowAmount);
		selectAmountButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonSelectMobileAmount);
		selectAmountButton.setOnClickListener(mainWindowContainer);

		transparentWindow = (LinearLayout) mainWindowContainer
				.findViewById(R.id.transparentWindow);
		// The overlay gets no click listener; ChoiceFadeInListener shows it during the fade-in and
		// hides it when the animation ends.
		transparentWindow.setEnabled(false);
		transparentWindow.setOnClickListener(null);

		confirmLayout = (RelativeLayout) mainWindowContainer
				.findViewById(R.id.relativeConfirm);
		choiceLayout = (RelativeLayout) mainWindowContainer
				.findViewById(R.id.relativeChoiceItem);
		choiceList = (ListView) mainWindowContainer
				.findViewById(R.id.choiceList);
		choiceBackButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonChoiceBack);
		choiceBackButton.setOnClickListener(mainWindowContainer);

		fadeInAnimation = AnimationUtils.loadAnimation(mainWindowContainer,
				R.anim.fade_bottom_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(mainWindowContainer,
				R.anim.fade_top_out);
		// CallContact is created only above API level 4; when it is null, the contact-detail
		// result leaves phoneNum empty and changes nothing.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
			callContact = new CallContact(mainWindowContainer);
		}

		fadeInAnimation.setAnimationListener(new ChoiceFadeInListener(this));
		fadeOutAnimation
				.setAnimationListener(new PanelAnimationListener(this));
		mobileInput.addTextChangedListener(new PrimaryInputWatcher(this));
		confirmMobileInput.addTextChangedListener(new SecondaryInputWatcher(
				this));
		// After a contact-pick result the confirm field stays hidden whenever the window is set up
		// again.
		if (contactPicked) {
			confirmMobileInput.setVisibility(View.GONE);
		}
		// Restores the inputs and amount label, and starts command 160 if no price list is cached
		// yet.
		refreshInputs();
		// The first showing queries history accounts. Later showings consume a pending string, if
		// the container flagged one, and put it into both inputs so they match.
		if (firstLoad) {
			firstLoad = false;
			queryHistoryAccounts();
		} else if (mainWindowContainer.isPendingFlag()) {
			mainWindowContainer.setPendingFlag(false);
			String account = mainWindowContainer.takePendingString();
			if (account != null && !TextUtils.isEmpty(account)) {
				mobileNumber = account;
				mobileInput.setText(mobileNumber);
				confirmMobile = mobileNumber;
				confirmMobileInput.setText(confirmMobile);
			}
		}
	}

	@Override
	public void hideWindow() {
		// Saves the trimmed inputs so the next initWindow can restore them.
		mobileNumber = mobileInput.getText().toString().trim();
		confirmMobile = confirmMobileInput.getText().toString().trim();
	}

	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.buttonClearInputConfirmMobile: {
			clearConfirmInput();
		}
			break;
		case R.id.buttonSelectMobile: {
			// A logged-in user's number, with hyphens removed, is handed to window 230 as the
			// pending string. Otherwise pending window 3 is set and window 18 is opened.
			if (device.userLogined) {
				mobileNumber = mobileInput.getText().toString().trim();
				mobileNumber = mobileNumber.replace("-", "");
				mainWindowContainer.setPendingString(mobileNumber);
				mainWindowContainer.changeWindow(230, true);
			} else {
				mainWindowContainer.setPendingWindow(3);
				mainWindowContainer.changeWindow(18, true);
			}
		}
			break;
		case R.id.buttonClearInputMobile: {
			mobileInput.setText("");
		}
			break;
		case R.id.buttonInputMobileStoreInfo: {
			submitMobileInfo();
		}
			break;
		case R.id.buttonChoiceBack: {
			choiceLayout.startAnimation(fadeOutAnimation);
		}
			break;
		case R.id.buttonSelectMobileAmount: {
			// Without a cached list, requestedAmount makes handleCommand open the chooser once
			// command 160 answers. With a list, the chooser opens right away.
			if (amountItems == null || amountItems.length == 0) {
				requestedAmount = true;
				mainWindowContainer
						.showLoadingIfNotDuMarked(
								null,
								mainWindowContainer.getResources().getString(
										R.string.get_tel_price_list));
				new CommandTask(device, mainWindowContainer.taskHandler,
						160).start();
			} else {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("flagShowImage", false);
				bundle.putStringArray("dataArray", amountItems);
				bundle.putString("titleName", "选择充值金额");
				intent.putExtras(bundle);
				intent.setClass(mainWindowContainer,
						SelectChooseItemActivity.class);
				// The chosen row comes back in handleActivityResult under REQUEST_AMOUNT as the
				// "INDEX" extra.
				mainWindowContainer.startActivityForResult(intent,
						REQUEST_AMOUNT);
			}
		}
			break;
		}
	}

	private void refreshInputs() {
		mobileInput.setText(mobileNumber);
		selectAmountIndex(amountIndex);
		confirmMobileInput.setText(confirmMobile);
		if (amountItems == null || amountItems.length == 0) {
			mainWindowContainer.showLoadingIfNotDuMarked(null,
					mainWindowContainer.getResources().getString(
							R.string.get_tel_price_list));
			new CommandTask(device, mainWindowContainer.taskHandler,
					160).start();
		}
	}

	private void reportStoreInfoPage() {
		doCollectUserClickReoprt(48);
	}

	/**
	 * Hides the keyboard, then validates in this order: main number length, main number pattern,
	 * confirm length, confirm pattern, equality. Each failure shows a dialog and focuses the field
	 * at fault.
	 */
	private void submitMobileInfo() {
		if (mainWindowContainer.getCurrentFocus() != null
				&& mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) mainWindowContainer
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		mobileNumber = mobileInput.getText().toString().trim();
		// currentPayTelNumber gets the trimmed text before hyphens are removed, so "138-1234-5678"
		// is stored as typed while mobileNumber becomes "13812345678".
		device.currentPayTelNumber = mobileNumber;
		mobileNumber = mobileNumber.replace("-", "");
		if (mobileNumber.length() != 11) {
			CommonUtils.showServerBusyDialogQuiet(mainWindowContainer,
					mainWindowContainer.getString(R.string.mobile_not_right));
			mobileInput.requestFocus();
		} else {
			// Allows 11 digits starting 13 to 18. "13812345678" passes, while "19912345678" has
			// the right length but fails here.
			Pattern p = Pattern
					.compile("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9])\\d{8}$");
			if (!p.matcher(mobileNumber).matches()) {
				CommonUtils.showServerBusyDialogQuiet(mainWindowContainer,
						mainWindowContainer.getString(R.string.mobile_not_right));
				mobileInput.requestFocus();
			} else {
				confirmMobile = confirmMobileInput.getText().toString().trim();
				confirmMobile = confirmMobile.replace("-", "");
				if (confirmMobile.length() != 11) {
					CommonUtils
							.showServerBusyDialogQuiet(
									mainWindowContainer,
									mainWindowContainer
											.getString(R.string.confirm_mobile_not_right));
					confirmMobileInput.requestFocus();
				} else if (!p.matcher(confirmMobile).matches()) {
					CommonUtils
							.showServerBusyDialogQuiet(
									mainWindowContainer,
									mainWindowContainer
											.getString(R.string.confirm_mobile_not_right));
					confirmMobileInput.requestFocus();
				} else if (!confirmMobile.equals(mobileNumber)) {
					CommonUtils.showServerBusyDialogQuiet(mainWindowContainer,
							mainWindowContainer.getString(R.string.mobile_not_equal));
					confirmMobileInput.requestFocus();
				} else {
					doCollectUserClickReoprt(47);
					device.setStoreApplicationUserID(mobileNumber);
					device.setStoreApplicationUserName(mobileNumber);
					// Price and coupon are in fen, so price 5000 with coupon 4980 gives amount
					// 5000 shown as yuan and pay amount 4980. An index outside the coupon list
					// shows a toast instead.
					if (amountIndex >= 0
							&& amountIndex < device.telCouponsList.size()) {
						int amount = device.telCouponsList.get(amountIndex).price;
						device.setAmount(amount);
						device.setAmountString(CommonUtils
								.formatFenAsYuan(amount));
						device.setTransferAmount(0);
						device.setTransferDeepAmount(0);
						int payAmount = device.telCouponsList.get(amountIndex).coupon;
						device.setPayAmount(payAmount);
						device.setPayAmountString(CommonUtils
								.formatFenAsYuan(payAmount));
						device.setGoodsName("手机充值");
						device.setGoodsDetail(mobileNumber);
						device.setGoodsProvider("深圳市移卡科技有限公司");
						// Without a login, the preorder window is set as pending and window 18
						// opens first.
						if (!device.userLogined) {
							mainWindowContainer.setPendingWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
							mainWindowContainer.changeWindow(18, true);
						} else {
							mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
						}
					} else {
						Toast.makeText(mainWindowContainer,
								"IndexOutOfBoundsException", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		}
	}

	private void clearConfirmInput() {
		confirmMobileInput.setText("");
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A cancelled picker returns null data, and that case changes nothing.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CONTACT_PICK: {
			// The picker's URI ends with the contact id, which queryContactNumber resolves to a
			// number.
			String phoneNumber = data.getData().getLastPathSegment();
			phoneNumber = queryContactNumber(phoneNumber);
			contactPicked = true;
			confirmMobileInput.setVisibility(View.GONE);
			mobileInput.setText(phoneNumber);
			break;
		}
		// A leading "+" is stripped first and then a leading "86", so "+8613812345678" becomes
		// "13812345678". Both inputs are then set to the result.
		case REQUEST_CONTACT_DETAIL:
			if (resultCode == Activity.RESULT_OK) {
				// 获得的联系人
				Uri uri = data.getData();
				if (uri != null) {
					String phoneNum = "";
					if (callContact != null) {
						try {
							phoneNum = callContact.getContactPhone(uri);
						} catch (Exception ex) {
						}
					}
					// 判断不为空
					if (phoneNum != null && !phoneNum.equals("")) {
						if (phoneNum.startsWith("+")) {
							phoneNum = phoneNum.substring(1, phoneNum.length());
						}
						if (phoneNum.startsWith("86")) {
							phoneNum = phoneNum.substring(2, phoneNum.length());
						}
						mobileNumber = phoneNum;
						mobileInput.setText(mobileNumber);
						confirmMobile = mobileNumber;
						confirmMobileInput.setText(confirmMobile);
					}
				}
			}
			break;
		case REQUEST_AMOUNT: {
			// A missing extra counts as index 0, and a negative index is ignored.
			if (data.getIntExtra("INDEX", DEFAULT_INDEX) >= 0) {
				amountIndex = data.getIntExtra("INDEX", DEFAULT_INDEX);
				selectAmountIndex(amountIndex);
			}
			break;
		}
		}
	}

	/**
	 * Looks up the "number" column of the legacy contact with this _id. It returns "" when no row
	 * is found or the query throws, and the cursor is always closed.
	 */
	private String queryContactNumber(String _id) {
		Cursor phoneCursor = null;
		String phoneNumber = "";
		try {
			Uri phoneUri = Contacts.People.CONTENT_URI;
			String contactID = "_id=?";
			phoneCursor = mainWindowContainer.getContentResolver().query(
					phoneUri, null, contactID, new String[] { _id }, null);
			if (phoneCursor.moveToFirst()) {
				phoneNumber = phoneCursor
						.getString(phoneCursor.getColumnIndex("number"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (phoneCursor != null) {
				phoneCursor.close();
			}

		}
		return phoneNumber;
	}

	/**
	 * The index is stored even when the label cannot be updated because the list is missing, the
	 * index is out of range, or the entry is null.
	 */
	private void selectAmountIndex(int index) {
		amountIndex = index;
		if (amountItems != null) {
			if (amountIndex < amountItems.length && amountIndex >= 0
					&& amountItems[amountIndex] != null) {
				amountText.setText(amountItems[amountIndex]);
			}
		}
	}

	/**
	 * Set only by the contact-pick result; while true, initWindow hides the confirm field.
	 */
	private boolean contactPicked = false;
	/**
	 * True only between an amount-button click with no list and the next command-160 result.
	 */
	private boolean requestedAmount = false;

	private static final int REQUEST_CONTACT_DETAIL = 12;
	private static final int REQUEST_AMOUNT = 10;

	/**
	 * Runs only for a logged-in user whose number is still empty; the reply comes back through
	 * handleCommand(ResultModel).
	 */
	private void queryHistoryAccounts() {
		if (device.userLogined && TextUtils.isEmpty(mobileNumber)) {
			String userId = device.userName;
			new CommandTask(device, mainWindowContainer.mainHandler,
					"queryHistoryAccountsIan", userId, "1001").start();
		}
	}

	/**
	 * Uses the first '|'-separated account, so "13800000000|13900000000" fills both inputs with
	 * "13800000000".
	 */
	private void applyHistoryAccount(ResultModel result) {
		if (result.getResultStatus() == 0) {
			HistoryAccountsIanBean bean = (HistoryAccountsIanBean) result
					.getObject();
			if (bean != null && !TextUtils.isEmpty(bean.getquery_result())) {
				String[] resultAccounts = bean.getquery_result()
						.split("\\|");
				if (resultAccounts != null) {
					if (resultAccounts.length > 0) {
						mobileNumber = resultAccounts[0];
					}
					mobileInput.setText(mobileNumber);
					confirmMobile = mobileNumber;
					confirmMobileInput.setText(confirmMobile);
				}
			}
		}
	}

	@Override
	public void handleCommand(ResultModel result) {
		if (result.isMethod("queryHistoryAccountsIan")) {
			if (result.getResultStatus() == 0) {
				applyHistoryAccount(result);
			}
		}
	}

	@Override
	public void handleCommand(int commandId, int retCode) {
		switch (commandId) {
		// Rebuilds the labels only when the coupon list has entries; otherwise earlier labels, or
		// null, remain. With price 10000 and coupon 9800 the label is "100.00 (" plus the price
		// text, "98.00)" and the yuan text; with equal values it is just "100.00" plus the yuan
		// text.
		case 160:
			if (device.telCouponsList != null
					&& device.telCouponsList.size() > 0) {
				amountItems = new String[device.telCouponsList.size()];
				for (int i = 0; i < amountItems.length; i++) {
					Double price = device.telCouponsList.get(i).price
							.doubleValue() / 100;
					Double coupon = device.telCouponsList.get(i).coupon
							.doubleValue() / 100;
					if (price.equals(coupon)) {
						amountItems[i] = String.format("%.2f", price)
								+ mainWindowContainer.getResources().getString(
										R.string.yuan_text);
					} else {
						amountItems[i] = String.format("%.2f", price)
								+ " ("
								+ mainWindowContainer.getResources().getString(
										R.string.price)
								+ String.format("%.2f", coupon) + ")"
								+ mainWindowContainer.getResources().getString(
										R.string.yuan_text);
					}
				}
			}
			// The chooser opens only if the user asked for it; any other arrival of the list
			// resets the selection to index 0.
			if (requestedAmount && amountItems != null
					&& amountItems.length > 0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("flagShowImage", false);
				bundle.putStringArray("dataArray", amountItems);
				bundle.putString("titleName", "选择充值金额");
				intent.putExtras(bundle);
				intent.setClass(mainWindowContainer,
						SelectChooseItemActivity.class);
				mainWindowContainer.startActivityForResult(intent,
						REQUEST_AMOUNT);
			} else {
				selectAmountIndex(DEFAULT_INDEX);
			}
			// Cleared in every case, so a later automatic refresh does not open the chooser.
			requestedAmount = false;
			break;
		}
	}

	@Override
	public void doSubContentBack() {
		choiceLayout.startAnimation(fadeOutAnimation);
	}
}
