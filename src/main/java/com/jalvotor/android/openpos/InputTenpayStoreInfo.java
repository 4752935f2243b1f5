/*
 * Collects a store account ID, account name and amount, checks them, writes them to the shared
 * device object and submits an order request in the background. initWindow sets application ID "4"
 * and loads its fee limits, falling back to built-in defaults. It also restores saved ID/name
 * pairs from SharedPreferences under a key that includes the user name, wires the views and
 * pre-fills the fields. doTenpayInputInfo validates in a fixed order and starts a
 * CommunicationThread with action 11. When handleCommand receives a result of 0, finishTenpayInput
 * saves the pair and moves to the preorder window, going through window state 18 first if the
 * device is not logged in.
 */
package com.jalvotor.android.openpos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences.Editor;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.data.AppFeeItem;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class InputTenpayStoreInfo extends TabContent {
	private CheckBox checkBoxReadMe;
	/**
	 * Mirrors the checkbox only at the moments it is read. Its initial true is never consulted
	 * before doTenpayInputInfo or doClick reads the box.
	 */
	private boolean isChecked = true;
	private Button buttonChangeCheckBoxReadMe;

	private TextView textViewLeShuaAlipayCodeTip;
	Button buttonSelectTenpayUserInfo;

	/**
	 * Field initializers run after the TabContent constructor returns, so these read whatever the
	 * device holds when this screen is constructed; hideWindow later replaces them with the typed
	 * values.
	 */
	private String strTenpayID = device.getStoreApplicationUserID();
	private String strTenpayName = device.getStoreApplicationUserName();
	private String strAmount = device.getAmountString();

	/**
	 * Lower and upper limits passed to Util.judgeAmount; set in initWindow and never left null
	 * there.
	 */
	private AppFeeItem appFeeItem;
	EditText editTextInputTenpayID;
	EditText editTextInputTenpayName;
	EditText editTextInputAmount;
	private Button buttonInputTenpayInfo;

	/**
	 * Holds parallel arrays of saved IDs and names; an index chosen in the selection dialog picks
	 * the same entry from both.
	 */
	public SaveUserInfo tenpayStoreUserInfo;

	Button buttonClearInputTenpayID;
	ImageView imageViewSelectTenpayUserInfo;
	ImageView imageViewClearInputTenpayID;

	Button buttonClearInputTenpayName;
	ImageView imageViewClearInputTenpayName;

	Button buttonClearInputAmount;
	ImageView imageViewClearInputAmount;

	public InputTenpayStoreInfo(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.inputtenpayuser_information);
	}

	/**
	 * Shows a list built from saveUserInfoIDAndNameItems; choosing position which fills the ID and
	 * name fields from that same position in the ID and name arrays, so the three arrays must stay
	 * aligned.
	 */
	private void doSelectTenpayUserInfo() {
		doCollectUserClickReoprt(42);
		new AlertDialog.Builder(mainWindowContainer)
				.setTitle(
						mainWindowContainer
								.getString(R.string.tenpayUserInfoSelect))
				.setItems(tenpayStoreUserInfo.saveUserInfoIDAndNameItems,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								editTextInputTenpayID
										.setText(tenpayStoreUserInfo.saveUserInfoIDItems[which]);
								editTextInputTenpayName
										.setText(tenpayStoreUserInfo.saveUserInfoNameItems[which]);
							}
						}).show();
	}

	/**
	 * Checks run in a fixed order: ID, name, amount present, agreement box checked, then amount
	 * limits. The first failure shows an alert, focuses that control and stops without a request.
	 */
	private void doTenpayInputInfo() {
		try{
			if (mainWindowContainer.getCurrentFocus() != null
					&& mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) mainWindowContainer
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mainWindowContainer
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			strTenpayID = editTextInputTenpayID.getText().toString().trim();
			if (strTenpayID.length() == 0) {
				Util.alertInfo(mainWindowContainer, mainWindowContainer
						.getString(R.string.RetailerAccount));
				editTextInputTenpayID.requestFocus();
			} else {
				strTenpayName = editTextInputTenpayName.getText().toString()
						.trim();
				if (strTenpayName.length() == 0) {
					Util.alertInfo(mainWindowContainer, mainWindowContainer
							.getString(R.string.RetailalipayUserNameNULL));
					editTextInputTenpayName.requestFocus();
				} else {
					strAmount = editTextInputAmount.getText().toString().trim();
					// Unlike the checks above, this one uses the already trimmed text, so input of
					// only spaces is also rejected here.
					if (strAmount.equals("")) {
						Util.alertInfo(mainWindowContainer, mainWindowContainer
								.getString(R.string.inputWeiXinAmountIfEmpty));
						editTextInputAmount.requestFocus();
					} else {
						isChecked = checkBoxReadMe.isChecked();
						if (!isChecked) {
							Util.alertInfo(mainWindowContainer,
									mainWindowContainer.getString(R.string.settleTip));
							checkBoxReadMe.requestFocus();
						} else {
							// A result of -1 shows the message named inputWeiXinAmountIfZero and
							// -2 the one named inputWeiXinAmountIfBeyondMax; any other value lets
							// the order go ahead.
							int resultJudgeAmount = Util.judgeAmount(
									strAmount, appFeeItem);
							if (resultJudgeAmount == -1) {
								Util.alertInfo(mainWindowContainer,
										mainWindowContainer
												.getString(R.string.inputWeiXinAmountIfZero));
								editTextInputAmount.requestFocus();
							} else if (resultJudgeAmount == -2) {
								Util.alertInfo(
										mainWindowContainer,
										mainWindowContainer
												.getString(R.string.inputWeiXinAmountIfBeyondMax));
								editTextInputAmount.requestFocus();
							} else {
								doCollectUserClickReoprt(39);

								device.setStoreApplicationUserID(strTenpayID);
								device.setStoreApplicationUserName(strTenpayName);
								device.strTenpayID = strTenpayID;
								device.strTenpayName = strTenpayName;

								// The same integer amount feeds every amount setter on the device
								// except the deep transfer amount, which is scaled by 10, so 1234
								// gives 12340.
								int amount = Util.DoubleYuanToIntFen(strAmount);
								device.setAmount(amount);
								device.setAmountString(Util.amountToString(amount));
								device.setTransferAmount(amount);
								device.setTransferDeepAmount(amount * 10);
								device.setPayAmount(amount);
								device.setPayAmountString(Util.amountToString(amount));

								device.setGoodsName("财付通充值");
								// The detail string is the ID immediately followed by the name
								// with no separator; ID "1001" and name "ab" give "1001ab".
								device.setGoodsDetail(new StringBuilder(
										strTenpayID).append(strTenpayName)
										.toString());
								device.setGoodsProvider(strTenpayID);

								mainWindowContainer
										.showCancelableProgressDialog(
												mainWindowContainer
														.getString(R.string.tenpayStoreApplicationOrderSubmmit),
												mainWindowContainer
														.getString(R.string.tenpayStoreApplicationOrderSubmmitTip));
								// Action 11 is the value handleCommand matches to route the reply
								// to handleCheckTenpayIDAndNameCommand.
								new CommunicationThread(device,
										mainWindowContainer.handler,
										11)
										.start();
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Runs only after the server accepted the request. It stores the combined ID/name list from
	 * getUserInfo under a per-user key, so each login name keeps its own history, and commit
	 * writes it before navigation begins.
	 */
	private void finishTenpayInput() {
		String tenpayID = editTextInputTenpayID.getText().toString().trim();
		String tenpayName = editTextInputTenpayName.getText().toString().trim();
		Editor e = mainWindowContainer.settingsForNormal.edit();
		e.putString("select_tenpay_user_info" + device.userName,
				tenpayStoreUserInfo.getUserInfo(tenpayID, tenpayName));
		e.commit();
		buttonSelectTenpayUserInfo.setEnabled(true);
		// Without a login, the preorder window is recorded as the tab to forward to and the
		// container switches to window state 18 first; otherwise it switches to the preorder
		// window directly.
		if (!device.userLogined) {
			mainWindowContainer
					.setTabContentToFoward(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
			mainWindowContainer.changeToWindowState(
					18, true);
		} else {
			mainWindowContainer
					.changeToWindowState(
							MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER,
							true);
		}
	}

	/**
	 * Any nonzero rc shows device.error_msg followed directly by device.error_tip; String.valueOf
	 * turns a null error_msg into the text "null".
	 */
	private void handleCheckTenpayIDAndNameCommand(int rc) {
		if (rc != 0) {
			doCollectUserClickReoprt(41);
			Util.alertInfoWithTip(mainWindowContainer,
					"",
					new StringBuilder(String.valueOf(device.error_msg)).append(
							device.error_tip).toString());
		} else {
			doCollectUserClickReoprt(40);
			finishTenpayInput();
		}
	}

	/**
	 * Refills the fields from the kept strings. When saved entries exist, it shows the selector
	 * and replaces the ID and name with the last saved entry.
	 */
	private void initInputTenpayStoreView() {
		// The text watchers are already registered when this runs, so each setText here also fires
		// them and the final visibility follows the text set last.
		editTextInputTenpayID.setText(strTenpayID);
		editTextInputTenpayName.setText(strTenpayName);
		editTextInputAmount.setText(strAmount);
		if (tenpayStoreUserInfo.saveUserInfoLength <= 0) {
			imageViewSelectTenpayUserInfo.setVisibility(View.GONE);
			buttonSelectTenpayUserInfo.setVisibility(View.GONE);
		} else {
			buttonClearInputTenpayID.setVisibility(View.GONE);
			imageViewClearInputTenpayID.setVisibility(View.GONE);
			buttonSelectTenpayUserInfo.setVisibility(View.VISIBLE);
			imageViewSelectTenpayUserInfo.setVisibility(View.VISIBLE);
			editTextInputTenpayID
					.setText(tenpayStoreUserInfo.saveUserInfoIDItems[tenpayStoreUserInfo.saveUserInfoIDItems.length - 1]);
			editTextInputTenpayName
					.setText(tenpayStoreUserInfo.saveUserInfoNameItems[tenpayStoreUserInfo.saveUserInfoNameItems.length - 1]);
		}
	}

	@Override
	public void doClick(int vid) {
		switch (vid) {
		case R.id.buttonChangeCheckBoxReadMe:
			isChecked = checkBoxReadMe.isChecked();
			if (isChecked) {
				checkBoxReadMe.setChecked(false);
			} else {
				checkBoxReadMe.setChecked(true);
			}
			break;
		case R.id.buttonSelectTenpayUserInfo:
			doSelectTenpayUserInfo();
			break;
		case R.id.buttonInputWeiXinInfo:
			doTenpayInputInfo();
			break;
		case R.id.buttonClearInputTenpayID:
			editTextInputTenpayID.setText("");
			// The ID watcher hides the selector when text appears but never shows it again, so
			// clearing the ID restores it here when saved entries exist.
			if (tenpayStoreUserInfo.saveUserInfoLength > 0) {
				imageViewSelectTenpayUserInfo.setVisibility(View.VISIBLE);
				buttonSelectTenpayUserInfo.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.buttonClearInputTenpayName:
			editTextInputTenpayName.setText("");
			break;
		case R.id.buttonClearInputWeiXinAmount:
			editTextInputAmount.setText("");
			break;
		}
	}

	@Override
	public void handleCommand(int action, int rc) {
		switch (action) {
		case 11:
			handleCheckTenpayIDAndNameCommand(rc);
			break;
		}
	}

	@Override
	public void hideWindow() {
		// Saves the typed values so that initInputTenpayStoreView can put them back when the
		// window is shown again.
		strTenpayID = editTextInputTenpayID.getText().toString().trim();
		strTenpayName = editTextInputTenpayName.getText().toString().trim();
		strAmount = editTextInputAmount.getText().toString().trim();
	}

	@Override
	public void initWindow() {
		// The same application ID "4" is used for the fee lookup on the next line.
		device.setStoreApplicationID("4");
		appFeeItem = device.getQueryAppFeeResultBean().getFeeItemByApplicationId(
				"4", String.valueOf(8));
		// Built-in limits apply when the fee query has no item for this application, so appFeeItem
		// is non-null for Util.judgeAmount and the tip text below.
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
		doCollectUserClickReoprt(38);
		// A new SaveUserInfo is built on every initWindow and loaded from preferences under the
		// prefix plus device.userName, with "" when nothing has been saved yet.
		tenpayStoreUserInfo = new SaveUserInfo();
		tenpayStoreUserInfo.initUserInfo(mainWindowContainer.settingsForNormal
				.getString("select_tenpay_user_info" + device.userName, ""));

		checkBoxReadMe = (CheckBox) mainWindowContainer
				.findViewById(R.id.checkBoxReadMe);
		textViewLeShuaAlipayCodeTip = (TextView) mainWindowContainer
				.findViewById(R.id.textViewAlipayCodeTip);

		// The tip text is the fixed "1 、" prefix followed by the fee item's notify message.
		textViewLeShuaAlipayCodeTip.setText("1 、"
				+ appFeeItem.getNotify_msg());

		buttonSelectTenpayUserInfo = (Button) mainWindowContainer
				.findViewById(R.id.buttonSelectTenpayUserInfo);
		editTextInputTenpayName = (EditText) mainWindowContainer
				.findViewById(R.id.editTextInputTenpayName);
		editTextInputTenpayID = (EditText) mainWindowContainer
				.findViewById(R.id.editTextInputTenpayID);
		editTextInputAmount = (EditText) mainWindowContainer
				.findViewById(R.id.editTextInputAmount);
		buttonInputTenpayInfo = (Button) mainWindowContainer
				.findViewById(R.id.buttonInputWeiXinInfo);

		TopBar tb = (TopBar) mainWindowContainer
                .findViewById(R.id.widget_top);
        tb.setTopBarClickListener(new TopBarClickListener() {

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
		// Clicks go to mainWindowContainer, which routes them back to doClick by view id.
		buttonSelectTenpayUserInfo.setOnClickListener(mainWindowContainer);
		buttonInputTenpayInfo.setOnClickListener(mainWindowContainer);

		buttonChangeCheckBoxReadMe = (Button) mainWindowContainer
				.findViewById(R.id.buttonChangeCheckBoxReadMe);
		buttonChangeCheckBoxReadMe.setOnClickListener(mainWindowContainer);

		imageViewSelectTenpayUserInfo = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewSelectTenpayUserInfo);

		buttonClearInputTenpayID = (Button) mainWindowContainer
				.findViewById(R.id.buttonClearInputTenpayID);
		// Each clear button and its icon start hidden; the matching text watcher shows them only
		// while its field holds non-blank text.
		buttonClearInputTenpayID.setVisibility(View.GONE);
		buttonClearInputTenpayID.setOnClickListener(mainWindowContainer);

		buttonClearInputTenpayName = (Button) mainWindowContainer
				.findViewById(R.id.buttonClearInputTenpayName);
		buttonClearInputTenpayName.setVisibility(View.GONE);
		buttonClearInputTenpayName.setOnClickListener(mainWindowContainer);

		buttonClearInputAmount = (Button) mainWindowContainer
				.findViewById(R.id.buttonClearInputWeiXinAmount);
		buttonClearInputAmount.setVisibility(View.GONE);
		buttonClearInputAmount.setOnClickListener(mainWindowContainer);

		imageViewClearInputTenpayID = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewClearInputTenpayID);
		imageViewClearInputTenpayID.setVisibility(View.GONE);

		imageViewClearInputTenpayName = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewClearInputTenpayName);
		imageViewClearInputTenpayName.setVisibility(View.GONE);

		imageViewClearInputAmount = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewClearInputWeiXinAmount);
		imageViewClearInputAmount.setVisibility(View.GONE);

		editTextInputTenpayID.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Non-blank ID text hides the saved-entry selector and shows the clear controls;
				// blank text hides only the clear controls and leaves the selector as it was.
				if (editTextInputTenpayID.getText().toString().trim().length() > 0) {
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

		editTextInputTenpayName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (editTextInputTenpayName.getText().toString().trim().length() > 0) {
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

		editTextInputAmount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (editTextInputAmount.getText().toString().trim().length() > 0) {
					buttonClearInputAmount.setVisibility(View.VISIBLE);
					imageViewClearInputAmount.setVisibility(View.VISIBLE);
				} else {
					buttonClearInputAmount.setVisibility(View.GONE);
					imageViewClearInputAmount.setVisibility(View.GONE);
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

		// Runs last, after every view lookup and watcher registration, because it sets field text
		// and visibility on those views.
		initInputTenpayStoreView();
	}
}
