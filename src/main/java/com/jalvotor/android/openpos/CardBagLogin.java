/*
 * Runs a six-digit password pad inside the main window container. Digit and delete buttons go
 * through doClick to doKeyBoardButton, which grows or shrinks keyStr and shows one dot panel per
 * entered digit. On the sixth digit it stores an MD5 of the input on device and starts a
 * CommunicationThread with command 178. handleCommand later passes the result to
 * handleCardBagLoginCommand, which switches window, steps back, or shows an error dialog.
 * initWindow must run before any key press because it looks up every view and clears keyStr, and
 * screens share state through static flags on CardBagWindow, MainWindowContainer and
 * CardBagInutNewCardInfo.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class CardBagLogin extends TabContent {
	/**
	 * Each digit code equals the digit it appends, so BUTTON_0 to BUTTON_9 cover 0 to 9 and
	 * BUTTON_DEL sits just outside that range at 10.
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

	private TextView textViewConfirmMsg;
	private LinearLayout layoutKeyBoard;
	private LinearLayout layoutInputNewPassword;
	private RelativeLayout password1;
	private RelativeLayout password2;
	private RelativeLayout password3;
	private RelativeLayout password4;
	private RelativeLayout password5;
	private RelativeLayout password6;
	private Button buttonKey0;
	private Button buttonKey1;
	private Button buttonKey2;
	private Button buttonKey3;
	private Button buttonKey4;
	private Button buttonKey5;
	private Button buttonKey6;
	private Button buttonKey7;
	private Button buttonKey8;
	private Button buttonKey9;
	private Button buttonKeyDel;

	private String strCardBagPassword;
	/**
	 * Holds the digits typed so far, from zero to six characters. It is package-private and is
	 * reset by initWindow and by the error callbacks.
	 */
	String keyStr = "";

	private TopBar topBar;

	public CardBagLogin(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.card_bag_login);
	}

	@Override
	public void initWindow() {
		// Cleared each time the screen opens. Only a successful login outside the cardBagUsage 1
		// path sets it true again.
		CardBagWindow.hasPendingChange = false;
		// The top bar belongs to the container layout, so it is looked up through the container.
		// Only its left button does anything, and that steps back.
		topBar = (TopBar) mainWindowContainer.findViewById(R.id.title_layout);
		topBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}

			@Override
			public void rightBtn1Click() {
			}

			@Override
			public void rightBtn2Click() {
			}
		});
		// Reset so a reopened screen starts empty, matching the six dot panels hidden just below.
		keyStr = "";
		layoutKeyBoard = (LinearLayout) mainWindowContainer
				.findViewById(R.id.layout_key_board);
		layoutInputNewPassword = (LinearLayout) mainWindowContainer
				.findViewById(R.id.layout_input_new_password);
		password1 = (RelativeLayout) mainWindowContainer
				.findViewById(R.id.panel_password_1);
		password1.setVisibility(View.INVISIBLE);
		password2 = (RelativeLayout) mainWindowContainer
				.findViewById(R.id.panel_password_2);
		password2.setVisibility(View.INVISIBLE);
		password3 = (RelativeLayout) mainWindowContainer
				.findViewById(R.id.panel_password_3);
		password3.setVisibility(View.INVISIBLE);
		password4 = (RelativeLayout) mainWindowContainer
				.findViewById(R.id.panel_password_4);
		password4.setVisibility(View.INVISIBLE);
		password5 = (RelativeLayout) mainWindowContainer
				.findViewById(R.id.panel_password_5);
		password5.setVisibility(View.INVISIBLE);
		password6 = (RelativeLayout) mainWindowContainer
				.findViewById(R.id.panel_password_6);
		password6.setVisibility(View.INVISIBLE);

		// Every key uses the container as its click listener. doClick matches these same view ids.
		buttonKey1 = (Button) mainWindowContainer.findViewById(R.id.btnKey_1);
		buttonKey1.setOnClickListener(mainWindowContainer);
		buttonKey2 = (Button) mainWindowContainer.findViewById(R.id.btnKey_2);
		buttonKey2.setOnClickListener(mainWindowContainer);
		buttonKey3 = (Button) mainWindowContainer.findViewById(R.id.btnKey_3);
		buttonKey3.setOnClickListener(mainWindowContainer);
		buttonKey4 = (Button) mainWindowContainer.findViewById(R.id.btnKey_4);
		buttonKey4.setOnClickListener(mainWindowContainer);
		buttonKey5 = (Button) mainWindowContainer.findViewById(R.id.btnKey_5);
		buttonKey5.setOnClickListener(mainWindowContainer);
		buttonKey6 = (Button) mainWindowContainer.findViewById(R.id.btnKey_6);
		buttonKey6.setOnClickListener(mainWindowContainer);
		buttonKey7 = (Button) mainWindowContainer.findViewById(R.id.btnKey_7);
		buttonKey7.setOnClickListener(mainWindowContainer);
		buttonKey8 = (Button) mainWindowContainer.findViewById(R.id.btnKey_8);
		buttonKey8.setOnClickListener(mainWindowContainer);
		buttonKey9 = (Button) mainWindowContainer.findViewById(R.id.btnKey_9);
		buttonKey9.setOnClickListener(mainWindowContainer);
		buttonKey0 = (Button) mainWindowContainer.findViewById(R.id.btnKey_0);
		buttonKey0.setOnClickListener(mainWindowContainer);
		buttonKeyDel = (Button) mainWindowContainer
				.findViewById(R.id.btnKey_Del);
		buttonKeyDel.setOnClickListener(mainWindowContainer);

		textViewConfirmMsg = (TextView) mainWindowContainer
				.findViewById(R.id.textViewConfirmMsg);

		// Called last because it writes to topBar and textViewConfirmMsg, which are only looked up
		// above.
		init();
	}

	/**
	 * Does nothing, so keyStr keeps its digits until the next initWindow.
	 */
	@Override
	public void hideWindow() {
	}

	/**
	 * Applies one key press to keyStr, then redraws the six dots from the new length. It sends the
	 * login request at the moment the length reaches six.
	 */
	final void doKeyBoardButton(int button) {
		// Once six digits are in, further digits return here unchanged and only delete gets
		// through. For example, "12345" plus 6 gives "123456" and fires the request, and a
		// following 7 is ignored.
		if (button != BUTTON_DEL && keyStr != null && keyStr.length() >= 6) {
			return;
		}

		switch (button) {
		case BUTTON_0:
			keyStr = keyStr + '0';
			break;
		case BUTTON_1:
			keyStr = keyStr + '1';
			break;
		case BUTTON_2:
			keyStr = keyStr + '2';
			break;
		case BUTTON_3:
			keyStr = keyStr + '3';
			break;
		case BUTTON_4:
			keyStr = keyStr + '4';
			break;
		case BUTTON_5:
			keyStr = keyStr + '5';
			break;
		case BUTTON_6:
			keyStr = keyStr + '6';
			break;
		case BUTTON_7:
			keyStr = keyStr + '7';
			break;
		case BUTTON_8:
			keyStr = keyStr + '8';
			break;
		case BUTTON_9:
			keyStr = keyStr + '9';
			break;
		// Delete on an empty string leaves it empty. The dialog handlers rely on this: they clear
		// keyStr and then send delete just to redraw all dots as hidden.
		case BUTTON_DEL: {
			if (keyStr.length() >= 1) {
				keyStr = keyStr.substring(0, keyStr.length() - 1);
			} else
				keyStr = "";
			break;
		}
		}

		// Dot k is visible exactly when k is at most the length. The guard above keeps the length
		// at six or less, so no other case arises.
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
			password1.setVisibility(View.VISIBLE);
			password2.setVisibility(View.VISIBLE);
			password3.setVisibility(View.VISIBLE);
			password4.setVisibility(View.VISIBLE);
			password5.setVisibility(View.VISIBLE);
			password6.setVisibility(View.VISIBLE);

			// full six-digit password entered: hash it and send the login request
			device.strCardBagPassword = Util.createInputStringMd5(keyStr);
			// The request starts on every step from five to six digits, so deleting one digit and
			// typing it again sends a second request. 178 is the command code that handleCommand
			// matches when the result returns.
			mainWindowContainer.showCancelableProgressDialog(
					mainWindowContainer.getString(R.string.title_promopt),
					mainWindowContainer.getString(R.string.wait_tip));
			(new CommunicationThread(device, mainWindowContainer.handler,
					178)).start();
			break;
		}

	}

	/**
	 * A result of 0 means success. Any other value leads to either the two-choice dialog or a
	 * single alert.
	 */
	private void handleCardBagLoginCommand(int result) {
		if (result == 0) {
			// With cardBagUsage 1, any unbound bank leads to window 133. Otherwise editMode is
			// turned on for new card entry and window 131 opens.
			if (MainWindowContainer.cardBagUsage == 1) {
				if (device.cardBagCardBankData.getNotBindBankList().size() > 0) {
					mainWindowContainer.changeToWindowState(133, true);
				} else {
					CardBagInutNewCardInfo.editMode = true;
					mainWindowContainer.changeToWindowState(131, true);
				}
			} else {
				// In the other usage, CardBagWindow is flagged to apply a pending change and
				// locate, and the container returns to the previous window.
				CardBagWindow.hasPendingChange = true;
				CardBagWindow.pendingLocate = true;
				CardBagWindow.hasPendingChange = true;
				CardBagWindow.pendingLocate = true;
				mainWindowContainer.backFormWindowState();
			}
		} else {
			// Only -1010 gets a two-choice dialog. Both branches show the device's error message
			// followed by its tip.
			if (result == -1010) {
				CommonChooseDialog chooseDialog = new CommonChooseDialog(
						mainWindowContainer, R.style.commondialog,
						R.layout.commondialog_vertical, new Handler() {

							@Override
							public void handleMessage(Message msg) {
								// Clears the input and redraws empty dots whichever choice
								// arrives, so the pad is ready for another try.
								keyStr = "";
								doKeyBoardButton(BUTTON_DEL);
								switch (msg.what) {
								// Choice 1 records where password setting started from. When both
								// bank lists are empty it sets tenpayCheckUsage to 1 and opens new
								// card entry in edit mode; otherwise it goes to window 128.
								case 1:
									MainWindowContainer.cardBagPasswordSetFrom = 1;
									MainWindowContainer.cardBagPasswordSetInterface = 2;

									if (device.cardBagCardBankData
											.getBindBankList().size() == 0
											&& device.cardBagCardBankData
													.getNotBindBankList().size() == 0) {
										MainWindowContainer.tenpayCheckUsage = 1;
										CardBagInutNewCardInfo.editMode = true;
										mainWindowContainer.changeToWindowState(131, true);
									} else {
										mainWindowContainer.changeToWindowState(128, true);
									}
									break;
								// Choice 0 only leaves the pad cleared for a retry.
								case 0:
									keyStr = "";
									doKeyBoardButton(BUTTON_DEL);
									break;
								}
							}
						}, "提示",
						device.error_msg + device.error_tip,
						"忘记支付密码", "重试");
				chooseDialog.show();
			} else {
				// Closing this alert clears the input, turns off pendingLocate so the previous
				// window does not locate, and steps back.
				Util.alertInfo(mainWindowContainer,
						device.error_msg + device.error_tip, new Handler() {
							@Override
							public void handleMessage(Message message) {
								keyStr = "";
								doKeyBoardButton(BUTTON_DEL);
								CardBagWindow.pendingLocate = false;
								mainWindowContainer.backFormWindowState();
							}
						});
			}
		}
	}

	/**
	 * Shows the pad and picks the prompt and title from CardBagWindow.pendingAction. Actions other
	 * than the two checked here keep the layout's own text.
	 */
	private void init() {
		layoutInputNewPassword.setVisibility(View.VISIBLE);
		layoutKeyBoard.setVisibility(View.VISIBLE);
		if (CardBagWindow.pendingAction == CardBagWindow.ACTION_SAVE_BANK) {
			textViewConfirmMsg.setText("请输入支付密码解绑银行卡，解绑后可重新绑定。");
			topBar.setTitle("解绑银行卡");
		} else if (CardBagWindow.pendingAction == CardBagWindow.ACTION_LOAD_BANK_LIST) {
			// The cardBagUsage 1 prompt differs from the other one, matching the payment branch in
			// handleCardBagLoginCommand.
			if (MainWindowContainer.cardBagUsage == 1) {
				textViewConfirmMsg.setText("请输入支付密码以添加新的银行卡完成支付");
			} else {
				textViewConfirmMsg.setText("请输入支付密码以添加新的银行卡");
			}
			topBar.setTitle("验证支付密码");
		}
	}

	@Override
	public void handleCommand(int command, int result) {
		// Only command 178 is handled, and all other commands are ignored.
		switch (command) {
		case 178: {
			handleCardBagLoginCommand(result);
		}
			break;
		}
	}

	@Override
	public void doClick(int viewId) {
		// Maps each key view id to its button code. Ids that are not keys fall through with no
		// effect.
		switch (viewId) {
		case R.id.btnKey_0: {
			doKeyBoardButton(BUTTON_0);
			break;
		}
		case R.id.btnKey_1: {
			doKeyBoardButton(BUTTON_1);
			break;
		}
		case R.id.btnKey_2: {
			doKeyBoardButton(BUTTON_2);
			break;
		}
		case R.id.btnKey_3: {
			doKeyBoardButton(BUTTON_3);
			break;
		}
		case R.id.btnKey_4: {
			doKeyBoardButton(BUTTON_4);
			break;
		}
		case R.id.btnKey_5: {
			doKeyBoardButton(BUTTON_5);
			break;
		}
		case R.id.btnKey_6: {
			doKeyBoardButton(BUTTON_6);
			break;
		}
		case R.id.btnKey_7: {
			doKeyBoardButton(BUTTON_7);
			break;
		}
		case R.id.btnKey_8: {
			doKeyBoardButton(BUTTON_8);
			break;
		}
		case R.id.btnKey_9: {
			doKeyBoardButton(BUTTON_9);
			break;
		}
		case R.id.btnKey_Del: {
			doKeyBoardButton(BUTTON_DEL);
			break;
		}
		}
	}
}
