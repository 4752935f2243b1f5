/*
 * Collects a payment PIN on an on-screen keypad whose digit order comes from device.pinKey, then
 * sends it through the device. initWindow binds the views, shows a loading dialog and starts
 * device call 175; handleCommand's 175 branch labels the keys from pinKey, dismisses the loading
 * dialog and shows the keypad. Clicks reach doClick by view id: digit keys append to enteredPin up
 * to six characters, C and delete clear it, and OK hides the keypad. The pay button encrypts the
 * PIN into device.payPassword and starts call 233 or 168; on result 0 the container switches to
 * window 150, otherwise the PIN is wiped, call 175 fetches the layout again and an error dialog
 * shows.
 */
package com.jalvotor.android.openpos.remaining;

import android.content.Context;
import android.os.Build;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.DeviceCallThread;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.PaymentTabContent;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class PinPadWindow extends PaymentTabContent {


	private Button keyDigit1;
	private Button keyDigit2;
	private Button keyDigit3;
	private Button keyDigit4;
	private Button keyDigit5;
	private Button keyDigit6;
	private Button keyDigit7;
	private Button keyDigit8;
	private Button keyDigit9;
	private Button keyClear;
	private Button keyDigit0;
	private Button keyOk;

	/**
	 * Package-visible so that the touch and animation listener classes can show, hide and clear
	 * the keypad.
	 */
	LinearLayout keyPadLayout;
	ImageButton deleteButton;

	private Button payAmountButton;
	EditText passwordInput;

	private RelativeLayout containerLayout;
	/**
	 * Key labels taken from device.pinKey: keys 1 to 9 use indexes 0 to 8 and key 0 uses index 9.
	 * The array is empty until the 175 result arrives.
	 */
	private char[] pinDigits = {};
	/**
	 * Set by initWindow so that only the first 175 result after it shows and animates the keypad;
	 * a later 175 result, started after a failed request, only relabels the keys.
	 */
	private boolean keyPadInitialized = false;
	private Animation fadeOutAnimation;
	Animation fadeInAnimation;
	/**
	 * Digits typed so far, at most six; set back to an empty string by C, delete, the warning
	 * dialog's handler or a failed request.
	 */
	String enteredPin;
	/**
	 * Holds the dialog shown last, so that the dialog handler classes can close it through this
	 * field.
	 */
	CommonChooseDialog dialog;

	public PinPadWindow(Context context, MainWindowContainer mainContainer) {
		super(context, mainContainer, R.layout.confirm_query_remaining_2_0);
	}

	@Override
	public void initWindow() {
		keyPadInitialized = true;
		subContentIndex = 1;
		keyPadLayout = (LinearLayout) mainWindowContainer
				.findViewById(R.id.linearLayoutKeyPad);
		fadeInAnimation = AnimationUtils.loadAnimation(mainWindowContainer,
				R.anim.fade_bottom_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(mainWindowContainer,
				R.anim.fade_top_out);
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new PinPadTopBarListener(this));
		deleteButton = (ImageButton) mainWindowContainer
				.findViewById(R.id.delete_pass_word);
		deleteButton.setOnClickListener(mainWindowContainer);
		// The listeners finish the animations: fade-in clears itself, fade-out also sets the
		// keypad to GONE.
		fadeInAnimation.setAnimationListener(new KeyPadFadeInListener(this));
		fadeOutAnimation.setAnimationListener(new KeyPadFadeOutListener(this));
		passwordInput = (EditText) mainWindowContainer
				.findViewById(R.id.input_password);
		// Shows masking characters in place of the typed digits.
		passwordInput.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		passwordInput.setOnTouchListener(new PinPadTouchListener(this));
		payAmountButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonPayAmount);
		payAmountButton.setOnClickListener(mainWindowContainer);
		TextView cardNumTextView = (TextView) mainWindowContainer
				.findViewById(R.id.show_card_num);
		// The card number is set only when the device has a non-null, non-blank value; otherwise
		// the layout's own text stays.
		if (device.cardNum != null && !device.cardNum.equals(""))
			cardNumTextView.setText(device.cardNum);
		this.enteredPin = "";
		// This loading dialog stays up until the 175 result comes back and handleCommand dismisses
		// it.
		mainWindowContainer.showLoadingDialog("", "");
		keyDigit1 = ((Button) mainWindowContainer
				.findViewById(R.id.digitkeypad_1));
		keyDigit2 = ((Button) mainWindowContainer
				.findViewById(R.id.digitkeypad_2));
		keyDigit3 = ((Button) mainWindowContainer
				.findViewById(R.id.digitkeypad_3));
		keyDigit4 = ((Button) mainWindowContainer
				.findViewById(R.id.digitkeypad_4));
		keyDigit5 = ((Button) mainWindowContainer
				.findViewById(R.id.digitkeypad_5));
		keyDigit6 = ((Button) mainWindowContainer
				.findViewById(R.id.digitkeypad_6));
		keyDigit7 = ((Button) mainWindowContainer
				.findViewById(R.id.digitkeypad_7));
		keyDigit8 = ((Button) mainWindowContainer
				.findViewById(R.id.digitkeypad_8));
		keyDigit9 = ((Button) mainWindowContainer
				.findViewById(R.id.digitkeypad_9));
		keyClear = ((Button) mainWindowContainer
				.findViewById(R.id.digitkeypad_c));
		keyDigit0 = ((Button) mainWindowContainer
				.findViewById(R.id.digitkeypad_0));
		keyOk = ((Button) mainWindowContainer
				.findViewById(R.id.digitkeypad_ok));
		// Every key uses the main container as its click listener, and doClick here switches on
		// the clicked view id.
		keyDigit1.setOnClickListener(mainWindowContainer);
		keyDigit2.setOnClickListener(mainWindowContainer);
		keyDigit3.setOnClickListener(mainWindowContainer);
		keyDigit4.setOnClickListener(mainWindowContainer);
		keyDigit5.setOnClickListener(mainWindowContainer);
		keyDigit6.setOnClickListener(mainWindowContainer);
		keyDigit7.setOnClickListener(mainWindowContainer);
		keyDigit8.setOnClickListener(mainWindowContainer);
		keyDigit9.setOnClickListener(mainWindowContainer);
		keyClear.setOnClickListener(mainWindowContainer);
		keyDigit0.setOnClickListener(mainWindowContainer);
		keyOk.setOnClickListener(mainWindowContainer);
		// Requests the keypad layout; the answer is handled in handleCommand's 175 branch.
		new DeviceCallThread(device, mainWindowContainer.taskHandler,
				175).start();
	}

	/**
	 * 输入框增加
	 */
	private void appendDigit(String digit) {
		// Presses after the sixth digit are ignored, so with "123456" entered, another press
		// leaves the PIN unchanged.
		if (enteredPin.length() < 6) {
			enteredPin = enteredPin + digit;
			passwordInput.setText(enteredPin);
		}
		// Shows the delete button as soon as the PIN holds at least one digit.
		if (!enteredPin.equals("")) {
			if (deleteButton.getVisibility() == View.GONE) {
				deleteButton.setVisibility(View.VISIBLE);
			}
		} else if (enteredPin.equals("")) {
			if (deleteButton.getVisibility() == View.VISIBLE) {
				deleteButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void doClick(int viewId) {
		switch (viewId) {
		// Delete and C do the same full reset of the PIN, the field and the delete button.
		case R.id.delete_pass_word:
			passwordInput.setText("");
			enteredPin = "";
			deleteButton.setVisibility(View.GONE);
			break;
		case R.id.buttonPayAmount:
			// A null PIN is treated as empty so that the length check below cannot fail.
			if (enteredPin == null) {
				enteredPin = "";
			}
			// Only a complete six-digit PIN or an empty one is sent. For example, four digits fall
			// through to the warning dialog.
			if (enteredPin.length() == 6 || enteredPin.equals("")) {
				mainWindowContainer.showLoadingDialog("", "");
				// The device object encrypts the PIN before the request starts, and the request
				// reads it from payPassword.
				device.payPassword = device.encryptPassword(enteredPin);
				// The value 240 selects request 233 and any other value selects 168; handleCommand
				// treats both alike except for the dialog handler it uses.
				if (device.defaultQueryRemainingDeviceID == 240) {
					new DeviceCallThread(device, mainWindowContainer.taskHandler, 
							233).start();
				} else {
					new DeviceCallThread(device, mainWindowContainer.taskHandler,
							168).start();
				}

			}else{
				// Its handler, ClearPinHandler, wipes the partial PIN and closes this dialog when
				// it is answered.
				dialog = new CommonChooseDialog(mainWindowContainer,
						R.style.commonDialog,
						R.layout.choose_dialig_with_title_of_one_button,
						new ClearPinHandler(this), "", null, "", null, null,
						null);
				dialog.show();
			}

			break;
		// Key 1 sends pinDigits[0], not the literal 1, so the digit sent always matches the label
		// that handleCommand put on that key.
		case R.id.digitkeypad_1:
			appendDigit(String.valueOf(pinDigits[0]));
			break;
		case R.id.digitkeypad_2:
			appendDigit(String.valueOf(pinDigits[1]));
			break;
		case R.id.digitkeypad_3:
			appendDigit(String.valueOf(pinDigits[2]));
			break;
		case R.id.digitkeypad_4:
			appendDigit(String.valueOf(pinDigits[3]));
			break;
		case R.id.digitkeypad_5:
			appendDigit(String.valueOf(pinDigits[4]));
			break;
		case R.id.digitkeypad_6:
			appendDigit(String.valueOf(pinDigits[5]));
			break;
		case R.id.digitkeypad_7:
			appendDigit(String.valueOf(pinDigits[6]));
			break;
		case R.id.digitkeypad_8:
			appendDigit(String.valueOf(pinDigits[7]));
			break;
		case R.id.digitkeypad_9:
			appendDigit(String.valueOf(pinDigits[8]));
			break;
		case R.id.digitkeypad_c:
			passwordInput.setText("");
			enteredPin = "";
			deleteButton.setVisibility(View.GONE);
			break;
		case R.id.digitkeypad_0:
			// Key 0 uses the last index, 9, after the nine keys 1 to 9.
			appendDigit(String.valueOf(pinDigits[9]));
			break;
		case R.id.digitkeypad_ok: {
			// OK does not submit anything; it only hides the keypad, through the fade-out whose
			// listener sets GONE at its end or at once.
			if (!Build.MODEL.equals(""))
				keyPadLayout.startAnimation(fadeOutAnimation);
			else {
				keyPadLayout.setVisibility(View.GONE);
			}
		}
			break;

		}
	}

	@Override
	public void handleCommand(int msgID, int result) {
		// Receives device call results by message id; for 168 and 233, a result of 0 means
		// success.
		switch (msgID) {
		case 175:
			// pinKey is split into single characters. For example, a pinKey whose first character
			// is '7' puts 7 on keyDigit1, and pressing keyDigit1 appends '7'.
			pinDigits = device.pinKey.toCharArray();
			keyDigit1.setBackgroundResource(getDigitBackgroundRes(pinDigits[0]));
			keyDigit2.setBackgroundResource(getDigitBackgroundRes(pinDigits[1]));
			keyDigit3.setBackgroundResource(getDigitBackgroundRes(pinDigits[2]));
			keyDigit4.setBackgroundResource(getDigitBackgroundRes(pinDigits[3]));
			keyDigit5.setBackgroundResource(getDigitBackgroundRes(pinDigits[4]));
			keyDigit6.setBackgroundResource(getDigitBackgroundRes(pinDigits[5]));
			keyDigit7.setBackgroundResource(getDigitBackgroundRes(pinDigits[6]));
			keyDigit8.setBackgroundResource(getDigitBackgroundRes(pinDigits[7]));
			keyDigit9.setBackgroundResource(getDigitBackgroundRes(pinDigits[8]));
			keyDigit0.setBackgroundResource(getDigitBackgroundRes(pinDigits[9]));
			// The order of this array matches pinDigits, so each key's text and background come
			// from the same character.
			Button[] digitKeys = { keyDigit1, keyDigit2, keyDigit3, keyDigit4, keyDigit5,
					keyDigit6, keyDigit7, keyDigit8, keyDigit9, keyDigit0 };
			for (int i = 0; i < digitKeys.length; i++)
				digitKeys[i].setText(String.valueOf(pinDigits[i]));
			mainWindowContainer.dismissLoading();
			// Only the first result after initWindow opens the keypad; a refetch after a failed
			// request leaves the keypad as it is.
			if (keyPadInitialized) {
				keyPadLayout.setVisibility(View.VISIBLE);
				if (!Build.MODEL.equals(""))
					keyPadLayout.startAnimation(fadeInAnimation);
				keyPadInitialized = false;
			}
			break;
		case 168:
			mainWindowContainer.dismissLoading();
			if (result == 0) {
				mainWindowContainer.changeWindow(
						150,
						false);

			} else {
				// 请求失败，重新获取密钥
				new DeviceCallThread(device, mainWindowContainer.taskHandler,
						175).start();
				// The PIN is cleared together with the refetch, so the next attempt starts empty
				// with fresh key labels.
				passwordInput.setText("");
				enteredPin = "";
				deleteButton.setVisibility(View.GONE);
				// 显示提示指定
				String errorMsg = device.error_msg;
				// The message comes from device.error_msg; DismissErrorDialogHandler only closes
				// the dialog.
				dialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
						R.layout.choose_dialig_with_title_of_one_button,
						new DismissErrorDialogHandler(this),
						mainWindowContainer.getString(R.string.prompt), null,
						errorMsg, null, mainWindowContainer.getString(R.string.ok_text),
						null);
				dialog.show();
			}
			break;
		// Handled the same way as 168, except that the error dialog is closed through
		// DismissRetryDialogHandler.
		case 233:
			mainWindowContainer.dismissLoading();
			if (result == 0) {
				mainWindowContainer.changeWindow(
						150,
						false);

			} else {
				// 请求失败，重新获取密钥
				new DeviceCallThread(device, mainWindowContainer.taskHandler,
						175).start();
				passwordInput.setText("");
				enteredPin = "";
				deleteButton.setVisibility(View.GONE);
				// 显示提示指定
				String errorMsg = device.error_msg;
				dialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
						R.layout.choose_dialig_with_title_of_one_button,
						new DismissRetryDialogHandler(this),
						mainWindowContainer.getString(R.string.prompt), null,
						errorMsg, null, mainWindowContainer.getString(R.string.ok_text),
						null);
				dialog.show();
			}
			break;
		}
	}

	/**
	 * 根据数字返回背景ID
	 */
	private int getDigitBackgroundRes(char digit) {
		// Stays 0 for a character that is not a decimal digit. For example, 'A' has numeric value
		// 10 and a symbol gives -1, and neither matches a case.
		int bgResId = 0;
		switch (Character.getNumericValue(digit)) {
		case 1:
			bgResId = R.drawable.widget_keypad_digit_1_selector;
			break;
		case 2:
			bgResId = R.drawable.widget_keypad_digit_2_selector;
			break;
		case 3:
			bgResId = R.drawable.widget_keypad_digit_3_selector;
			break;
		case 4:
			bgResId = R.drawable.widget_keypad_digit_4_selector;
			break;
		case 5:
			bgResId = R.drawable.widget_keypad_digit_5_selector;
			break;
		case 6:
			bgResId = R.drawable.widget_keypad_digit_6_selector;
			break;
		case 7:
			bgResId = R.drawable.widget_keypad_digit_7_selector;
			break;
		case 8:
			bgResId = R.drawable.widget_keypad_digit_8_selector;
			break;
		case 9:
			bgResId = R.drawable.widget_keypad_digit_9_selector;
			break;
		case 0:
			bgResId = R.drawable.widget_keypad_digit_0_selector;
			break;
		}

		return bgResId;
	}

	@Override
	public void doSubContentBack() {
		// Back opens window 0, whatever state the PIN entry is in.
		mainWindowContainer.openWindow(0,
				true);
	}

}
