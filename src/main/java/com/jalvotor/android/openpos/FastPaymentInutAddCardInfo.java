/*
 * Runs the add-bank-card tab for the card bag. The user types a card number, and the bank and card
 * type are either filled in from the number's prefix through CardTypeBank or picked in
 * SelectChooseItemActivity. Next validates the entry, copies it into the shared device and moves
 * to window state 181, sometimes after a server call first. The static editMode switches between
 * an editable form and a read-only view filled from showModeCardNo, showModeBankCode and
 * showModeCardType. The bank and card-type selectors are linked: choosing a bank rebuilds the
 * card-type lists, and index 0 in both is a placeholder, so 0 means nothing is chosen.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.phone.PhoneUtil;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;
import com.ixdevo.android.leshua.Device;

import java.io.IOException;
import java.io.InputStream;

public class FastPaymentInutAddCardInfo extends TabContent {
	public FastPaymentInutAddCardInfo(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.fast_payment_inut_add_card_info_view);
	}

	/**
	 * Request codes passed to startActivityForResult and matched in handleActivityResult; results
	 * for REQUEST_MY_SCAN_CODE are ignored there.
	 */
	public static int REQUEST_TENPAY_INPUT = 0;
	public static int REQUEST_CHOOSE_BANK_TYPE = 10;
	public static int REQUEST_CHOOSE_CARD_TYPE = 20;
	public static int REQUEST_MY_SCAN_CODE = 100;// 扫描

	/**
	 * Static values that supply the read-only card when editMode is false, so they must be set
	 * before initWindow runs in that mode.
	 */
	public static String showModeCardNo, showModeBankCode;
	public static int showModeCardType;
	/**
	 * Static, so every instance shares it; doNext, doAddCardConfirm, initViewByMode and the text
	 * watcher all branch on it.
	 */
	public static boolean editMode = true;

	EditText editTextInputCardNo;
	Button buttonClearInputCardNo;

	private ImageView imageViewShowBank, imageViewShowCard;
	ImageView imageViewClearInputCardNo;
	private ImageView imageViewbankImg;

	Button buttonNext;
	private TextView textViewConfirmCardInfo;
	private RelativeLayout showFirstTextLayout;

	private RelativeLayout layoutConfirmCardInfo;
	private Button buttonSelectBank;
	private Button buttonSelectCard;
	private TextView textViewShowBank;
	private TextView textViewShowCard;
	/**
	 * Drawable ids in the same order as device.seqBankCodesForCardBag, sent to the chooser as
	 * imageIdArray.
	 */
	private int[] bankImgSrcId;

	private Button buttonCardBagInputNewCardReadme; // 卡包用户服务协议
	private CheckBox checkBoxCardBagReadme;

	/**
	 * Parallel arrays for the selected bank: entry 0 is always the placeholder with code -1 and
	 * the rest are that bank's types; initSeqCardTypeCodesAndNames rebuilds both.
	 */
	private String[] seqCardTypeShowNames;
	private int[] seqCardTypeCodes;

	/**
	 * hideWindow stores the raw trimmed text here so initInputTenpayStoreView can restore it;
	 * doNext replaces it with the bare digits.
	 */
	private String strCardNo;

	private boolean bNeedCreateOrder;

	/**
	 * Set after a prefix lookup has filled bank and type, so later keystrokes don't overwrite a
	 * manual choice; cleared when fewer than six digits remain.
	 */
	boolean bGetBankType = false;
	/**
	 * initWindow seeds the checkbox from this field, so the user's choice survives a rebuild of
	 * the view.
	 */
	boolean bCheckBoxMovieReadmeChecked = true;

	private TopBar topBar;

	/**
	 * Hides the keyboard, strips "*", "-" and spaces, then checks in order the length (edit mode
	 * only), bank, card type and agreement, writes the choice into device and calls
	 * doAddCardConfirm; any exception is printed and the screen stays as it is. Example: "6222
	 * 0212-3456 7890" becomes "6222021234567890", 16 characters, which passes the 14–20 check.
	 */
	private void doNext() {
		try {

			InputMethodManager imm = (InputMethodManager) mainWindowContainer
					.getSystemService(MainWindowContainer.INPUT_METHOD_SERVICE);
			if (mainWindowContainer.getCurrentFocus() != null
					&& mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}

			strCardNo = editTextInputCardNo.getText().toString().trim();
			strCardNo = strCardNo.replace("*", "");
			strCardNo = strCardNo.replace("-", "");
			strCardNo = strCardNo.replace(" ", "");

			// In read-only mode the field holds masked text, and doAddCardConfirm takes the number
			// from device instead, so no length check applies.
			if (editMode) {
				if (strCardNo.length() < 14 || strCardNo.length() > 20) {
					Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.error_card_size));
					editTextInputCardNo.requestFocus();
					return;
				}
			}

			// Index 0 is the placeholder row in both selectors, so 0 means the user has not chosen
			// yet.
			if (nBankSpinnerSelectedItemId == 0) {
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.error_card_bank_empty));
			} else if (nCardSpinnerSelectedItemId == 0) {
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.error_card_type_empty));
			} else {
				bCheckBoxMovieReadmeChecked = checkBoxCardBagReadme.isChecked();
				// 是否读过卡包用户服务协议
				if (!bCheckBoxMovieReadmeChecked) {
					Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.error_card_bag_reseme));
					return;
				}

				// The index is above 0 here, so the code is a real type taken from the current
				// bank's list, not the -1 placeholder.
				int cardTypeId = seqCardTypeCodes[nCardSpinnerSelectedItemId];

				device.cardType = cardTypeId;
				device.card_type_name = seqCardTypeShowNames[nCardSpinnerSelectedItemId];

				device.setCardType(cardTypeId);

				// Only types 2 and 0 set payType; any other type leaves device.payType unchanged.
				if (device.cardType == 2) {
					device.payType = 5;
				} else if (device.cardType == 0) {
					device.payType = 4;
				}

				// The bank index points straight into device's bank arrays because
				// setSelectBankView and the chooser are both fed device.seqBankNamesForCardBag.
				device.setCardBank(device.seqBankCodesForCardBag[nBankSpinnerSelectedItemId]);
				device.card_bank_name = device.seqBankNamesForCardBag[nBankSpinnerSelectedItemId];
				device.card_bank_code = device.seqBankCodesForCardBag[nBankSpinnerSelectedItemId];
				device.setCardBankName(device.card_bank_name);

				doAddCardConfirm();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 卡包中是否已绑定前6位和后4位相同的卡
	private boolean checkBankExit() {
		// Matches the first six and last four characters of strCardNo against each bound card_id;
		// any exception, such as a missing list or an id shorter than six characters, falls
		// through to false.
		try {
			for (int i = 0; i < device.cardBagCardBankData.getBindBankList().size(); ++i) {
				String card_id = device.cardBagCardBankData.getBindBankList().get(i).card_id;
				if (strCardNo.substring(0, 6).equals(card_id.substring(0, 6))
						&& strCardNo.substring(strCardNo.length() - 4).equals(card_id.substring(card_id.length() - 4))) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * In edit mode the typed number goes on to state 181 with INSPECT_TYPE set to 2. In read-only
	 * mode, an INSPECT_TYPE of 2 uses device.getCardRealNo(). Any other type asks the server
	 * through command 146, and handleCommand finishes the step.
	 */
	private void doAddCardConfirm() {
		if (editMode) {

			device.addCardStrCardNO = strCardNo;
			Device.INSPECT_TYPE = 2;
			CardPayState.inspectSelected = true;

			mainWindowContainer.changeToWindowState(181, true);

		} else {
			if (Device.INSPECT_TYPE == 2) {
				device.addCardStrCardNO = device.getCardRealNo();
				CardPayState.inspectSelected = true;
				CardPayState.extraFlag = true;

				mainWindowContainer.changeToWindowState(181, true);

			} else {
				mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.app_name),
						mainWindowContainer.getString(R.string.error_card_bag_security_change));
				// The progress dialog is shown before the thread starts; the result comes back to
				// handleCommand as command 146.
				new CommunicationThread(device, mainWindowContainer.handler, 146)
						.start();
			}
		}
	}

	private void dobuttonCardBagInputNewCardReadme() {
		// The state-118 window reads the URL and title from device, so both are set before
		// switching.
		mainWindowContainer.device.moreViewUrl = AppConfig.SERVER_URL + "/statement_kabao.html";
		mainWindowContainer.device.moreViewTitle = "卡包支付用户服务协议";
		mainWindowContainer.changeToWindowState(118, true);
	}

	private void initInputTenpayStoreView() {
		editTextInputCardNo.setText(strCardNo);
	}

	// 切换到选择发卡行
	public int nBankSpinnerSelectedItemId;
	// 切换到选择卡类型
	public int nCardSpinnerSelectedItemId;

	/**
	 * Finds the bank code case-insensitively, then the card type; either falls back to the
	 * placeholder index 0 when not found. The bank goes first because setSelectBankView rebuilds
	 * seqCardTypeCodes, which the second loop searches. Example: type 2 with codes {-1, 0, 2}
	 * gives index 2.
	 */
	final void initCardInfo(String cardBank, int cardType) {
		nBankSpinnerSelectedItemId = 0;
		for (int i = 0; i < device.seqBankCodesForCardBag.length; ++i) {
			if (cardBank.equalsIgnoreCase(device.seqBankCodesForCardBag[i])) {
				nBankSpinnerSelectedItemId = i;
				break;
			}
		}
		setSelectBankView(device.seqBankNamesForCardBag, nBankSpinnerSelectedItemId);

		nCardSpinnerSelectedItemId = 0;
		for (int i = 0; i < seqCardTypeCodes.length; ++i) {
			if (seqCardTypeCodes[i] == cardType) {
				nCardSpinnerSelectedItemId = i;
				break;
			}
		}
		setSelectCardView(seqCardTypeShowNames, nCardSpinnerSelectedItemId);
	}

	/**
	 * Index 0 yields a single placeholder entry. Any other index copies the bank's type codes
	 * after a leading -1 and looks up each code's name in device.cardTypeNames by its decimal
	 * string. Example: bank types {0, 2} give codes {-1, 0, 2}.
	 */
	private void initSeqCardTypeCodesAndNames(int index) {
		if (index < 0 || index > device.seqBankNamesForCardBag.length)
			return;

		if (index == 0) { // 请选择发卡行
			seqCardTypeShowNames = new String[1];
			seqCardTypeShowNames[0] = "请选择卡类型";

			seqCardTypeCodes = new int[1];
			seqCardTypeCodes[0] = -1;
		} else {
			String cardBank = device.seqBankCodesForCardBag[index];
			int[] tempCardTypeCodes = device.seqCardTypesForCardBag.get(cardBank);

			seqCardTypeCodes = new int[tempCardTypeCodes.length + 1];
			System.arraycopy(tempCardTypeCodes, 0, seqCardTypeCodes, 1, tempCardTypeCodes.length);
			seqCardTypeCodes[0] = -1;

			seqCardTypeShowNames = new String[seqCardTypeCodes.length];
			for (int i = 0; i < seqCardTypeCodes.length; ++i) {
				seqCardTypeShowNames[i] = device.cardTypeNames.get(String.valueOf(seqCardTypeCodes[i]));
			}
		}
	}

	/**
	 * Re-applies the stored bank and card indices to the freshly found views.
	 */
	private void initSpinnerWindow() {
		setSelectBankView(device.seqBankNamesForCardBag, nBankSpinnerSelectedItemId);
		setSelectCardView(seqCardTypeShowNames, nCardSpinnerSelectedItemId);
	}

	/**
	 * Read-only mode moves the number field to the right with a 30dp margin, blocks focus and the
	 * chooser buttons, shows the masked number and fills both selectors through initCardInfo.
	 */
	private void initViewByMode() {
		if (editMode) {
			editTextInputCardNo.setFocusable(true);
			buttonSelectBank.setClickable(true);
			buttonSelectCard.setClickable(true);

			imageViewShowBank.setVisibility(View.VISIBLE);
			imageViewShowCard.setVisibility(View.VISIBLE);

			setSelectBankView(device.seqBankNamesForCardBag, nBankSpinnerSelectedItemId);
		} else {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.rightMargin = PhoneUtil.Dp2Px(mainWindowContainer, 30.0F);
			editTextInputCardNo.setLayoutParams(layoutParams);
			editTextInputCardNo.setFocusable(false);

			buttonSelectBank.setClickable(false);
			buttonSelectCard.setClickable(false);

			imageViewShowBank.setVisibility(View.INVISIBLE);
			imageViewShowCard.setVisibility(View.INVISIBLE);

			String cardNoText = Util.createCardIdShowText(showModeCardNo);
			editTextInputCardNo.setText(cardNoText);

			initCardInfo(showModeBankCode, showModeCardType);
		}
	}

	/**
	 * Returns null when the asset cannot be opened, after printing the IOException.
	 */
	public static Drawable retrieveFileFromAssets(Context appContext, String bankImgName) {
		Drawable drawable = null;
		try {
			InputStream inputStream = appContext.getAssets().open(bankImgName);
			drawable = Drawable.createFromStream(inputStream, "a");
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawable;
	}

	/**
	 * Binds views and listeners each time the window is built. The three init calls at the end run
	 * in a fixed order: restore the text, apply the mode, then refresh the selectors.
	 */
	@Override
	public void initWindow() {
		// TopBar
		topBar = (TopBar) mainWindowContainer.findViewById(R.id.fast_payment_window_topbar);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtn2Click() {

			}

			@Override
			public void rightBtn1Click() {

			}

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backFormWindowState();
			}
		});

		bNeedCreateOrder = true;
		easyPayOkJumpWay = 0;

		editTextInputCardNo = (EditText) mainWindowContainer.findViewById(R.id.editTextInputCardNo);

		imageViewbankImg = (ImageView) mainWindowContainer.findViewById(R.id.imageViewbankImg);

		textViewShowBank = (TextView) mainWindowContainer.findViewById(R.id.textViewShowBank);
		textViewShowCard = (TextView) mainWindowContainer.findViewById(R.id.textViewShowCard);

		checkBoxCardBagReadme = (CheckBox) mainWindowContainer.findViewById(R.id.checkBoxCardBagReadme);
		// Restored from the field before the listener is attached, so the restore itself does not
		// go through the listener.
		checkBoxCardBagReadme.setChecked(bCheckBoxMovieReadmeChecked);
		checkBoxCardBagReadme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				bCheckBoxMovieReadmeChecked = isChecked;
			}
		});

		buttonSelectBank = (Button) mainWindowContainer.findViewById(R.id.buttonSelectBank);
		buttonSelectBank.setOnClickListener(mainWindowContainer);
		buttonSelectCard = (Button) mainWindowContainer.findViewById(R.id.buttonSelectCard);
		buttonSelectCard.setOnClickListener(mainWindowContainer);

		buttonCardBagInputNewCardReadme = (Button) mainWindowContainer
				.findViewById(R.id.buttonCardBagInputNewCardReadme);
		buttonCardBagInputNewCardReadme.setOnClickListener(mainWindowContainer);

		buttonNext = (Button) mainWindowContainer.findViewById(R.id.buttonNext);
		buttonNext.setOnClickListener(mainWindowContainer);

		buttonClearInputCardNo = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputCardNo);
		buttonClearInputCardNo.setOnClickListener(mainWindowContainer);

		imageViewClearInputCardNo = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputCardNo);

		buttonClearInputCardNo.setVisibility(View.GONE);
		imageViewClearInputCardNo.setVisibility(View.GONE);
		bGetBankType = false;

		layoutConfirmCardInfo = (RelativeLayout) mainWindowContainer.findViewById(R.id.layoutConfirmCardInfo);
		imageViewShowBank = (ImageView) mainWindowContainer.findViewById(R.id.imageViewShowBank);
		imageViewShowCard = (ImageView) mainWindowContainer.findViewById(R.id.imageViewShowCard);

		showFirstTextLayout = (RelativeLayout) mainWindowContainer.findViewById(R.id.ShowFirstTextLayout);
		// Only made visible here; when a password is set, the layout's own visibility applies.
		if (!device.isUserCardBagPasswordSeted) {
			showFirstTextLayout.setVisibility(View.VISIBLE);
		}

		textViewConfirmCardInfo = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmCardInfo);
		if (editMode) {
			if (MainWindowContainer.cardBagUsage == 1) {
				textViewConfirmCardInfo.setText("您卡包尚未绑定银行卡，请添加新银行卡以完成支付");
			} else {
				textViewConfirmCardInfo.setText("请绑定持卡人本人的银行卡");
			}
		}
		// 输入框监听
		editTextInputCardNo.addTextChangedListener(new TextWatcher() {

			// Acts only in edit mode. Next is enabled once the text holds at least 14 characters
			// after spaces are removed. showEditText is called when the text is not yet
			// space-separated. At six or more digits, one prefix lookup fills bank (tempArray[2])
			// and type (tempArray[0]) through initCardInfo.
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				if (!editMode)
					return;

				String strCardId = editTextInputCardNo.getText().toString().trim();
				if (strCardId.length() <= 0) {
					buttonClearInputCardNo.setVisibility(View.GONE);
					imageViewClearInputCardNo.setVisibility(View.GONE);
					buttonNext.setBackgroundResource(R.drawable.button_submit_disable_bg);
					buttonNext.setClickable(false);
				} else {
					// Only spaces are removed here, so a hyphen still counts toward the 14.
					if (strCardId.replace(" ", "").length() < 14) {
						buttonNext.setBackgroundResource(R.drawable.button_submit_disable_bg);
						buttonNext.setClickable(false);
					} else {
						buttonNext.setBackgroundResource(R.drawable.button_submit_bg);
						buttonNext.setClickable(true);
					}
					buttonClearInputCardNo.setVisibility(View.VISIBLE);
					imageViewClearInputCardNo.setVisibility(View.VISIBLE);
					if (!Util.IsStringSeparated(strCardId, ' ')) {
						showEditText(editTextInputCardNo, arg1, arg2, EDIT_TEXT_TYPE_BANK_BLANK);
					}

					strCardId = strCardId.replace("-", "");
					strCardId = strCardId.replace(" ", "");
					if (strCardId.length() < 6) {
						bGetBankType = false;
					} else {
						if (!bGetBankType) { // 当前未获取发卡行信息
							String[] tempArray = CardTypeBank.getCardBankAndType(strCardId);
							if (tempArray != null && device.seqBankCodesForCardBag != null) {
								bGetBankType = true;
								int cardType = Integer.parseInt(tempArray[0]);
								initCardInfo(tempArray[2], cardType);
							}
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		// Must follow the order of device.seqBankCodesForCardBag, because the chooser pairs these
		// ids with the bank names by position.
		bankImgSrcId = getBankResIdArray(device.seqBankCodesForCardBag);

		// setText fires the watcher, which may run the prefix lookup before initViewByMode and
		// initSpinnerWindow apply the stored selections.
		initInputTenpayStoreView();
		initViewByMode();
		initSpinnerWindow();
	}

	/**
	 * Returns one id per code, in the same order; Util.getBankResId's result is stored as is.
	 */
	public int[] getBankResIdArray(String[] strArray) {
		int[] resIdArray = new int[strArray.length];
		for (int i = 0; i < strArray.length; ++i) {
			resIdArray[i] = Util.getBankResId(strArray[i]);// 获得图片Id
		}
		return resIdArray;
	}

	@Override
	public void onResume() {
		// The title is set on every resume.
		topBar.setTitle("添加银行卡");
	}

	@Override
	public void doClick(int viewResId) {
		switch (viewResId) {
		case R.id.buttonNext:
			doNext();
			break;
		case R.id.buttonSelectBank:
			startChooseActivty(REQUEST_CHOOSE_BANK_TYPE);
			break;
		case R.id.buttonSelectCard:
			startChooseActivty(REQUEST_CHOOSE_CARD_TYPE);
			break;
		case R.id.buttonCardBagInputNewCardReadme:
			dobuttonCardBagInputNewCardReadme();
			break;
		case R.id.buttonClearInputCardNo:
			// Clearing fires the watcher, which hides the clear controls and disables Next.
			editTextInputCardNo.setText("");
			break;
		}
	}

	/**
	 * Reads "dataArray" and "INDEX" (default 0) for every request except the scan code; the tenpay
	 * branch stores the returned encrypted info and phone before starting the pay thread.
	 */
	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_MY_SCAN_CODE) {

		} else {

			String[] strDatas = data.getStringArrayExtra("dataArray");
			int index = data.getIntExtra("INDEX", 0);
			if (index >= 0) {
				if (requestCode == REQUEST_TENPAY_INPUT) {// 输入信息返回
					device.strTenpayNetOrderPayBankEnryptInfo = data.getStringExtra("tenpay_user_info");
					device.setCardMobile(data.getStringExtra("tenpay_user_phone"));
					callPayForTenpayNetOrderThread();
				} else if (requestCode == REQUEST_CHOOSE_BANK_TYPE) {
					// Reset first because setSelectBankView ends in updateCardSpinner, which
					// should open the new bank's type list at the placeholder.
					nCardSpinnerSelectedItemId = 0;
					setSelectBankView(strDatas, index);
				} else if (requestCode == REQUEST_CHOOSE_CARD_TYPE) {
					setSelectCardView(strDatas, index);
				}
			}
		}
	}

	/**
	 * Command 146 comes from the CommunicationThread started in doAddCardConfirm; commandID 0
	 * means success and uses the security card id from device as the number.
	 */
	@Override
	public void handleCommand(int command, int commandID) {
		switch (command) {
		case 146:
			if (commandID == 0) {
				device.addCardStrCardNO = device.strCardBagSecurityCardId;

				CardPayState.inspectSelected = true;
				CardPayState.extraFlag = true;

				mainWindowContainer.changeToWindowState(181, true);
			} else {
				// The message is error_msg followed by error_tip; String.valueOf turns a null
				// error_msg into "null".
				Util.alertInfoWithTip(mainWindowContainer, "",
						new StringBuilder(String.valueOf(device.error_msg)).append(device.error_tip).toString());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void hideWindow() {
		// Saves the text with its spaces; doNext strips separators later.
		strCardNo = editTextInputCardNo.getText().toString().trim();
	}

	/**
	 * An index past the end of the rebuilt list, for example after switching to a bank with fewer
	 * types, falls back to the placeholder.
	 */
	private void updateCardSpinner() {
		if (nCardSpinnerSelectedItemId < 0 || nCardSpinnerSelectedItemId >= seqCardTypeShowNames.length) {
			setSelectCardView(seqCardTypeShowNames, 0);
		} else {
			setSelectCardView(seqCardTypeShowNames, nCardSpinnerSelectedItemId);
		}
	}

	/**
	 * Skips null arrays and indices past the end. Otherwise it stores the index and shows the
	 * name. The logo shows only for index above 0 with a non-zero resource id, looked up through
	 * device.seqBankCodesForCardBag, so strDatas must follow that order. It then rebuilds and
	 * refreshes the card-type selector.
	 */
	private void setSelectBankView(String[] strDatas, int nSelectedItemId) {
		if (strDatas == null || strDatas.length - 1 < nSelectedItemId)
			return;

		nBankSpinnerSelectedItemId = nSelectedItemId;
		String showText = strDatas[nBankSpinnerSelectedItemId];
		textViewShowBank.setText(showText);
		if (nSelectedItemId <= 0) {
			imageViewbankImg.setVisibility(View.INVISIBLE);
		} else {
			int bankResId = Util.getBankResId(device.seqBankCodesForCardBag[nBankSpinnerSelectedItemId]);// 获得图片Id
			if (bankResId == 0) {
				imageViewbankImg.setVisibility(View.INVISIBLE);
			} else {
				imageViewbankImg.setVisibility(View.VISIBLE);
				imageViewbankImg.setImageResource(bankResId); // 赋值
			}
		}
		initSeqCardTypeCodesAndNames(nBankSpinnerSelectedItemId);
		updateCardSpinner();
	}

	/**
	 * Also writes the type code to device.cardType at once, so choosing index 0 stores -1.
	 */
	private void setSelectCardView(String[] strDatas, int nSelectedItemId) {
		if (strDatas == null || strDatas.length - 1 < nSelectedItemId)
			return;

		nCardSpinnerSelectedItemId = nSelectedItemId;
		String showText = strDatas[nCardSpinnerSelectedItemId];
		textViewShowCard.setText(showText);

		int cardTypeTemp = seqCardTypeCodes[nCardSpinnerSelectedItemId];
		device.cardType = cardTypeTemp;
	}

	/**
	 * The card-type list is rebuilt for the current bank first. The chooser opens only when more
	 * than the placeholder exists, and flagHideFirstRow keeps the placeholder off the list. The
	 * images are shown only for the bank list.
	 */
	private void startChooseActivty(int requestCode) {
		String[] strDatas = null;
		String str_title = "";

		boolean showBankImage = false;
		if (requestCode == REQUEST_CHOOSE_BANK_TYPE) {
			showBankImage = true;
			str_title = "选择银行类型";
			strDatas = device.seqBankNamesForCardBag;
		} else if (requestCode == REQUEST_CHOOSE_CARD_TYPE) {
			initSeqCardTypeCodesAndNames(nBankSpinnerSelectedItemId);
			str_title = "选择卡类型";
			strDatas = seqCardTypeShowNames;
		}

		if (strDatas != null && strDatas.length > 1) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("flagShowImage", showBankImage);
			bundle.putBoolean("flagHideFirstRow", true);
			bundle.putStringArray("dataArray", strDatas);
			bundle.putIntArray("imageIdArray", bankImgSrcId);
			bundle.putString("titleName", str_title);
			intent.putExtras(bundle);
			intent.setClass(mainWindowContainer, SelectChooseItemActivity.class);
			mainWindowContainer.startActivityForResult(intent, requestCode);
		}
	}
}
