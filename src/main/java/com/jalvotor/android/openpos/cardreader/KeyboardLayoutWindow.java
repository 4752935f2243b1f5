package com.jalvotor.android.openpos.cardreader;

import android.content.Context;
import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.DeviceCallThread;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

/**
 * Window 144: the PIN pad after a card read (230 and ME10 readers). The digit layout comes from
 * the server's pin key (command 175) and is fetched again after a wrong entry; a 6-digit or empty
 * PIN is encrypted into device.payPassword and the signature window 183 follows. The BaseWindow
 * twin of readDevices.ConfirmPay20Device.
 */
public class KeyboardLayoutWindow extends BaseWindow {

	private static final int[] DIGIT_IDS = { R.id.digitkeypad_1, R.id.digitkeypad_2,
			R.id.digitkeypad_3, R.id.digitkeypad_4, R.id.digitkeypad_5, R.id.digitkeypad_6,
			R.id.digitkeypad_7, R.id.digitkeypad_8, R.id.digitkeypad_9, R.id.digitkeypad_0 };
	private static final int[] DIGIT_BACKGROUNDS = { R.drawable.widget_keypad_digit_0_selector,
			R.drawable.widget_keypad_digit_1_selector, R.drawable.widget_keypad_digit_2_selector,
			R.drawable.widget_keypad_digit_3_selector, R.drawable.widget_keypad_digit_4_selector,
			R.drawable.widget_keypad_digit_5_selector, R.drawable.widget_keypad_digit_6_selector,
			R.drawable.widget_keypad_digit_7_selector, R.drawable.widget_keypad_digit_8_selector,
			R.drawable.widget_keypad_digit_9_selector };

	/** The digit pad. */
	LinearLayout keyboardView;
	/** The clear button beside the PIN field; shown while a PIN is typed. */
	View keyboardLayout;
	EditText inputText;
	String inputValue;
	/** True until the first pin key arrives; a touch on the field then fetches it. */
	boolean needLayoutDownload;
	CommonChooseDialog dialog;
	private Animation showAnim, hideAnim;
	private char[] pinKey = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0' };

	public KeyboardLayoutWindow(Context context, MainWindowContainer container) {
		super(context, container, R.layout.confirm_query_remaining_2_0);
	}

	@Override
	public void initWindow() {
		needLayoutDownload = true;
		subContentIndex = 1;
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new KeyboardLayoutTopBarListener(this));
		topBar.setRightButton1Text("¥ " + device.getPayAmountString() + "元   ");
		topBar.setRight1ButtonTextColor(Color.RED);
		TextView cardNumText = (TextView) mainWindowContainer.findViewById(R.id.show_card_num);
		if (device.cardNum != null && !device.cardNum.equals("")) {
			cardNumText.setText(device.cardNum);
		}
		keyboardView = (LinearLayout) mainWindowContainer.findViewById(R.id.linearLayoutKeyPad);
		showAnim = AnimationUtils.loadAnimation(mainWindowContainer, R.anim.fade_bottom_in);
		hideAnim = AnimationUtils.loadAnimation(mainWindowContainer, R.anim.fade_top_out);
		showAnim.setAnimationListener(new ClearAnimationListener(this));
		hideAnim.setAnimationListener(new HideViewAnimationListener(this));
		keyboardLayout = mainWindowContainer.findViewById(R.id.delete_pass_word);
		keyboardLayout.setOnClickListener(mainWindowContainer);
		inputText = (EditText) mainWindowContainer.findViewById(R.id.input_password);
		inputText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		inputText.setOnTouchListener(new KeyboardLayoutTouchListener(this));
		mainWindowContainer.findViewById(R.id.buttonPayAmount).setOnClickListener(mainWindowContainer);
		mainWindowContainer.findViewById(R.id.digitkeypad_c).setOnClickListener(mainWindowContainer);
		mainWindowContainer.findViewById(R.id.digitkeypad_ok).setOnClickListener(mainWindowContainer);
		for (int id : DIGIT_IDS) {
			mainWindowContainer.findViewById(id).setOnClickListener(mainWindowContainer);
		}
		inputValue = "";
	}

	@Override
	public void handleCommand(int command, int result) {
		if (command == 175) {
			mainWindowContainer.dismissLoading();
			pinKey = device.pinKey.toCharArray();
			for (int i = 0; i < DIGIT_IDS.length; i++) {
				mainWindowContainer.findViewById(DIGIT_IDS[i]).setBackgroundResource(
						DIGIT_BACKGROUNDS[Character.getNumericValue(pinKey[i])]);
				((Button) mainWindowContainer.findViewById(DIGIT_IDS[i])).setText(String.valueOf(pinKey[i]));
			}
			if (needLayoutDownload) {
				keyboardView.setVisibility(View.VISIBLE);
				keyboardView.startAnimation(showAnim);
				needLayoutDownload = false;
			}
		}
	}

	@Override
	public void doClick(int viewId) {
		for (int i = 0; i < DIGIT_IDS.length; i++) {
			if (viewId == DIGIT_IDS[i]) {
				appendDigit(pinKey[i]);
				return;
			}
		}
		switch (viewId) {
		case R.id.delete_pass_word:
		case R.id.digitkeypad_c:
			inputText.setText("");
			inputValue = "";
			keyboardLayout.setVisibility(View.GONE);
			break;
		case R.id.digitkeypad_ok:
			keyboardView.startAnimation(hideAnim);
			break;
		case R.id.buttonPayAmount:
			if (inputValue.length() != 6 && !"".equals(inputValue)) {
				new DeviceCallThread(device, mainWindowContainer.taskHandler, 175).start();
				dialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
						R.layout.choose_dialig_with_title_of_one_button, new ResetHandler(this),
						"密码错误", null, "请输入6位数密码", null, null, null);
				dialog.show();
			} else {
				device.payPassword = device.encryptPassword(inputValue);
				mainWindowContainer.changeWindow(183, true);
			}
			break;
		}
	}

	private void appendDigit(char digit) {
		if (inputValue.length() < 6) {
			inputValue += digit;
			inputText.setText(inputValue);
		}
		keyboardLayout.setVisibility(inputValue.equals("") ? View.GONE : View.VISIBLE);
	}

	@Override
	public void doSubContentBack() {
		mainWindowContainer.backToGivenSaveWidow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
	}
}
