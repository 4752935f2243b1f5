/*
 * Drives the pay-center screen, where the user confirms a card's bank and type and, for some pay
 * types, enters name, identity number and mobile. Construction loads the card-type list for the
 * bank index read from the device. initWindow binds views, attaches the four watchers and restores
 * earlier input. Bank and card-type choices come back from a picker activity and are held as
 * bankIndex and cardIndex, where index 0 is a prompt entry; updateBankSelection reloads
 * cardTypeNames and cardTypeCodes so the two stay index-aligned. submitPayment validates, writes
 * the selections into the shared device, then either switches windows or starts a query task whose
 * result returns through handleCommand.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.widget.CommonDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.leshua.Device;

import java.util.regex.Pattern;

public class PayCenterWindow extends BaseWindow {

	/**
	 * These request codes are passed to startActivityForResult and matched again in
	 * handleActivityResult.
	 */
	public static int REQUEST_TENPAY_INFO = 0;
	public static int REQUEST_SELECT_BANK = 10;
	public static int REQUEST_SELECT_CARD = 20;
	public static int REQUEST_OTHER = 100;
	/**
	 * Static and shared with CardNoWatcher2. When true, the card number is typed in, editable and
	 * length-checked. When false, the field shows the device's display text and is disabled.
	 */
	public static boolean cardNoInputMode = false;

	private TextView bankNameView;
	private TextView cardTypeView;

	private String[] cardTypeNames; // 卡类型数组
	/**
	 * Index-aligned with cardTypeNames; entry 0 is always -1, the prompt.
	 */
	private int[] cardTypeCodes; // 卡类型值数组
	private Button selectBankButton;
	private Button selectCardButton;

	private ImageView bankImageView;
	EditText mobileEdit;
	EditText cardNoEdit;
	EditText cardNameEdit;
	TextView identityEdit;
	private Button payButton;
	Button clearCardNameButton;
	ImageView clearCardNameImage;
	Button clearIdentityButton;
	ImageView clearIdentityImage;
	Button clearMobileButton;
	ImageView clearMobileImage;
	private View cardInfoLayout;
	ImageView clearCardNoImage;
	Button clearCardNoButton;
	private Button cameraButton;
	private String cardNumber;
	/**
	 * Filled at the end of initWindow from device.seqBankCodes and handed to the picker in
	 * openSelectDialog.
	 */
	private int[] bankImageIds; // 银行图标资源ID数组
	private TextView tipsTextView;
	CommonDialog dialog;
	private boolean windowReady;
	/**
	 * Set by CardNoWatcher2 after a successful bin lookup so that the lookup runs once. It is
	 * reset when the digits drop below six or the field empties.
	 */
	boolean bankLookupDone = false;

	/**
	 * Like the two index fields below, this is initialized from device right after the superclass
	 * constructor returns, so device must be ready by then.
	 */
	public String cardIdHash = device.getCardIDHash();

	/**
	 * Index into both device.seqBankNames and device.seqBankCodes; 0 is the prompt and blocks
	 * submission.
	 */
	public int bankIndex = device.nBankSpinnerSelectedItemId;

	/**
	 * Index into cardTypeNames and cardTypeCodes for the current bank; 0 is the prompt entry and
	 * blocks submission.
	 */
	public int cardIndex = device.nCardSpinnerSelectedItemId;

	/**
	 * Saved by hideWindow and submitPayment, and written back into the fields by
	 * restoreInputFields.
	 */
	public String cardName = "";
	private String identityNo = "";
	public String mobileNo = "";

	public PayCenterWindow(Context context, MainWindowContainer parent) {
		super(context, parent, R.layout.pay_center);

		// Builds the card-type arrays before refreshSelections needs them in initWindow. A bank
		// index outside the accepted range leaves them unset, and updateCardTypeSelection then
		// ignores the null names.
		loadCardTypes(bankIndex);
	}

	@Override
	public void initWindow() {
		doCollectUserClickReoprt(18);

		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new PayCenterTopBarListener(this));

		windowReady = true;
		CardPayState.extraFlag = false;

		bankImageView = (ImageView) mainWindowContainer.findViewById(R.id.imageViewbankImg);
		mobileEdit = (EditText) mainWindowContainer.findViewById(R.id.editTextInputMobile);
		identityEdit = ((EditText) mainWindowContainer.findViewById(R.id.editTextInputIdentity));
		cardNoEdit = ((EditText) mainWindowContainer.findViewById(R.id.editTextInputCardNo));
		cardNameEdit = ((EditText) mainWindowContainer.findViewById(R.id.editTextInputCardName));
		payButton = (Button) mainWindowContainer.findViewById(R.id.buttonPay);

		clearCardNoButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputCardNo);
		clearCardNoButton.setOnClickListener(this.mainWindowContainer);

		clearCardNoImage = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputCardNo);
		// The clear controls start hidden; each watcher shows its pair once the field has text.
		this.clearCardNoButton.setVisibility(View.GONE);
		this.clearCardNoImage.setVisibility(View.GONE);

		cardInfoLayout = mainWindowContainer.findViewById(R.id.layoutCardInfo);
		tipsTextView = (TextView) mainWindowContainer.findViewById(R.id.showTipsLine);

		payButton.setOnClickListener(this.mainWindowContainer);

		clearCardNameImage = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputCardName);
		this.clearCardNameImage.setVisibility(View.GONE);

		clearIdentityImage = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputIdentity);
		this.clearIdentityImage.setVisibility(View.GONE);

		clearMobileImage = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputMobile);
		this.clearMobileImage.setVisibility(View.GONE);

		clearIdentityButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputIdentity);
		clearIdentityButton.setOnClickListener(this.mainWindowContainer);
		this.clearIdentityButton.setVisibility(View.GONE);

		clearCardNameButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputCardName);
		clearCardNameButton.setOnClickListener(this.mainWindowContainer);
		this.clearCardNameButton.setVisibility(View.GONE);

		this.clearMobileButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputMobile);
		this.clearMobileButton.setOnClickListener(this.mainWindowContainer);
		this.clearMobileButton.setVisibility(View.GONE);

		selectBankButton = (Button) mainWindowContainer.findViewById(R.id.buttonSelectBank);
		selectBankButton.setOnClickListener(this.mainWindowContainer);

		selectCardButton = (Button) mainWindowContainer.findViewById(R.id.buttonSelectCard);
		selectCardButton.setOnClickListener(this.mainWindowContainer);

		bankNameView = (TextView) mainWindowContainer.findViewById(R.id.textViewShowBank);
		cardTypeView = (TextView) mainWindowContainer.findViewById(R.id.textViewShowCard);

		this.cameraButton = (Button) mainWindowContainer.findViewById(R.id.buttonCamera);
		this.cameraButton.setOnClickListener(this.mainWindowContainer);

		// The watchers are attached before restoreInputFields sets the saved text. Restoring
		// therefore already fires them: the clear controls toggle, and in input mode the card
		// number is regrouped and looked up.
		cardNoEdit.addTextChangedListener(new CardNoWatcher2(this));
		identityEdit.addTextChangedListener(new IdentityWatcher(this));
		cardNameEdit.addTextChangedListener(new CardNameWatcher2(this));
		mobileEdit.addTextChangedListener(new MobileWatcher(this));

		// Shows the bank and card type for the indices read from device; restoreInputFields then
		// re-applies the bank and the card-info layout.
		refreshSelections();

		this.restoreInputFields();

		// The tip depends on bank support, and is replaced when payType is 3 and cardType is 1.
		if (device.isBankSupported) {
			tipsTextView.setText("为了确保您的银行卡安全，第一次刷卡我们会进行持卡人身份认证。下次刷卡，不需再认证。");
		} else {
			tipsTextView.setText("请选择卡类型及银行名称。若是我们不支持的银行卡，请您换张卡重新刷卡。");
		}

		if (device.payType == 3 && device.cardType == 1) {
			tipsTextView.setText("订单支付目前只支持信用卡和借记卡快捷支付，若您的卡不支持，建议您换张卡重新支付！");
		}

		this.bankImageIds = getBankImageIds(device.seqBankCodes);

	}

	/**
	 * Maps each bank code to its icon resource id, keeping each id at its code's index.
	 */
	public int[] getBankImageIds(String[] bankEnCodes) {

		int[] resIds = new int[bankEnCodes.length];
		for (int i = 0; i < bankEnCodes.length; i++) {
			resIds[i] = CommonUtils.getBankIconResId(bankEnCodes[i]);
		}
		return resIds;
	}

	/**
	 * Saves the trimmed field text when the window hides so that restoreInputFields can put it
	 * back. cardNumber is restored only in input mode.
	 */
	@Override
	public void hideWindow() {
		cardName = cardNameEdit.getText().toString().trim();
		identityNo = identityEdit.getText().toString().trim();
		mobileNo = mobileEdit.getText().toString().trim();

		cardNumber = cardNoEdit.getText().toString().trim();
	}

	@Override
	public void handleCommand(int command, int result) {
		switch (command) {
			case 99:
				this.handleQueryResult(result);
				break;
		}
	}

	@Override
	public void doClick(int viewId) {
		switch (viewId) {
			case R.id.buttonClearInputCardNo:

				this.cardNoEdit.setText("");
				break;
			case R.id.buttonSelectBank:

				this.openSelectDialog(REQUEST_SELECT_BANK);
				break;
			case R.id.buttonSelectCard:

				this.openSelectDialog(REQUEST_SELECT_CARD);
				break;
			case R.id.buttonClearInputCardName:

				this.cardNameEdit.setText("");
				break;
			case R.id.buttonClearInputMobile:

				this.mobileEdit.setText("");
				break;
			case R.id.buttonClearInputIdentity:

				this.identityEdit.setText("");
				break;
			case R.id.buttonPay:

				this.submitPayment();
				break;
		}

	}

	/**
	 * Applies the card type at nPosition to the layout and device. Outside payType 3: codes 2 and
	 * 0 hide the card-info layout and set payType 4; code 1 shows the layout and sets payType 1;
	 * other codes only show it. With payType 3 the layout is hidden. Position 0 changes nothing.
	 */
	private void updateCardType(int nPosition) {
		if (nPosition != 0) { // 位置0为提示项，不处理
			if (device.payType != 3) {
				int cardType = this.cardTypeCodes[nPosition];

				if ((cardType == 2) || (cardType == 0)) {
					cardInfoLayout.setVisibility(View.GONE);
					device.cardType = cardType;
					if (device.payType != 3) {
						device.payType = 4;
					}
				} else if (cardType == 1) {
					cardInfoLayout.setVisibility(View.VISIBLE);
					device.cardType = cardType;

					if (device.payType != 3) {
						device.payType = 1;

					}
				} else {
					cardInfoLayout.setVisibility(View.VISIBLE);
				}
			} else {
				cardInfoLayout.setVisibility(View.GONE);
			}
		}

	}

	private void refreshSelections() {

		updateBankSelection(device.seqBankNames, bankIndex);
		updateCardTypeSelection(this.cardTypeNames, cardIndex);
	}

	/**
	 * Falls back to the prompt entry when cardIndex does not fit the newly loaded list. For
	 * example, index 3 after switching to a bank with two card types (list length 3) becomes 0.
	 */
	private void refreshCardTypeSpinner() {

		if ((cardIndex >= 0) && (cardIndex < cardTypeNames.length)) {
			updateCardTypeSelection(cardTypeNames, cardIndex);
		} else {
			updateCardTypeSelection(cardTypeNames, 0);
		}
	}

	/**
	 * In input mode the saved cardNumber is restored and editable; otherwise the device's display
	 * text is shown read-only.
	 */
	private void restoreInputFields() {

		if (cardNoInputMode) {
			cardNoEdit.setText(cardNumber);
			cardNoEdit.setEnabled(true);
		} else {
			cardNoEdit.setText(device.getCardShowIDText());
			cardNoEdit.setEnabled(false);
		}

		cardNameEdit.setText(cardName);

		// Only a negative bankIndex skips this step; index 0 still refreshes the bank view and
		// leaves the layout as is.
		if (bankIndex >= 0) {
			updateBankSelection(device.seqBankNames, this.bankIndex);
			updateCardType(this.cardIndex);
		}

		mobileEdit.setText(mobileNo);
		identityEdit.setText(identityNo);
	}

	/**
	 * Validates in this order: card number length (input mode only), bank chosen, card type
	 * chosen. It then writes both choices to device and, except for payTypes 3, 4 and 5, requires
	 * a name, identity number and mobile. Each failure shows a dialog, focuses the field where
	 * relevant, and returns. Success hides the keyboard and routes by payType and
	 * nPayWayForControl.
	 */
	private void submitPayment() {
		// 1判断输入银行卡号
		cardNumber = this.cardNoEdit.getText().toString().trim();

		// Strips mask stars and grouping dashes so the length check counts digits only. For
		// example, a 23-character entry of 19 digits and 4 dashes becomes 19 and passes.
		cardNumber = cardNumber.replace("*", "");
		cardNumber = cardNumber.replace("-", "");

		// The 15–19 bounds apply only in input mode; the display text shown otherwise is not
		// length-checked.
		if (cardNoInputMode && (cardNumber.length() < 15 || cardNumber.length() > 19)) {
			CommonUtils.showServerBusyDialog(this.mainWindowContainer,
					this.mainWindowContainer.getString(R.string.card_id_is_not_right));
			cardNoEdit.requestFocus();
			return;
		}

		// 2 判断是否选择银行名称
		if (bankIndex == 0) {

			String strTips = this.mainWindowContainer.getString(R.string.bank_is_null);
			CommonUtils.showServerBusyDialog(this.mainWindowContainer, strTips);
			return;
		}

		// 3 判断是否选择卡类型
		if (cardIndex == 0) {
			String strTips = this.mainWindowContainer.getString(R.string.cardtype_is_null);
			CommonUtils.showServerBusyDialog(this.mainWindowContainer, strTips);
			return;
		}

		// 装载卡类型 和 银行名称信息
		{
			// cardTypeCodes and cardTypeNames share cardIndex, and seqBankCodes and seqBankNames
			// share bankIndex, so each pair must stay aligned.
			int cardType = this.cardTypeCodes[cardIndex];

			device.cardType = cardType;
			device.card_type_name = cardTypeNames[cardIndex];
			device.setCardType(cardType);

			device.setCardBank(device.seqBankCodes[bankIndex]);
			device.card_bank_name = device.seqBankNames[bankIndex];
			device.card_bank_code = device.seqBankCodes[bankIndex];
			device.setCardBankName(device.card_bank_name);

		}

		cardName = cardNameEdit.getText().toString().trim();
		identityNo = identityEdit.getText().toString().trim();

		// In input mode the typed number is handed to device together with a middle-masked copy,
		// after setting the device version field to 150.
		if (cardNoInputMode) {
			device.nLeShuaDeviceVersion = 150;
			device.setLeShuaDeviceVerion(150);
			String strCardData = CommonUtils.maskMiddleDigits(cardNumber);
			device.setLeShuaDevice2CardData(strCardData, cardNumber);
		}

		// PayTypes 3, 4 and 5 skip the personal-detail checks entirely.
		if ((device.payType == 3) || (device.payType == 4)
				|| (device.payType == 5)) {

		} else {
			if (cardName.length() == 0) {
				String strTips = this.mainWindowContainer.getString(R.string.name_is_null);
				CommonUtils.showServerBusyDialog(this.mainWindowContainer, strTips);
				cardNameEdit.requestFocus();
				return;
			}

			int len = identityNo.length();
			// The length is checked first, then the pattern: 15 digits, or 17 digits followed by
			// one letter or digit. For example, 16 characters pass the length check but fail the
			// pattern.
			if (len < 15 || len > 18) {
				String strTips = this.mainWindowContainer.getResources().getString(R.string.identity_not_right);
				CommonUtils.showServerBusyDialog(this.mainWindowContainer, strTips);
				identityEdit.requestFocus();
				return;
			}

			Pattern p = Pattern.compile("^\\d{15}(\\d{2}[A-Za-z0-9])?$");
			if (!p.matcher(identityNo).matches()) {
				String strTips = this.mainWindowContainer.getResources().getString(R.string.identity_not_right);
				CommonUtils.showServerBusyDialog(this.mainWindowContainer, strTips);
				identityEdit.requestFocus();
				return;
			}

			mobileNo = mobileEdit.getText().toString().trim();
			// Dashes from the three-then-four grouping are removed before counting.
			mobileNo = mobileNo.replace("-", "");
			len = mobileNo.length();
			if (len != 11 && len != 12) {
				String strTips = this.mainWindowContainer.getString(R.string.mobile_not_right);
				CommonUtils.showServerBusyDialog(this.mainWindowContainer, strTips);
				mobileEdit.requestFocus();
				return;
			}

			// Accepts 11 digits starting with 1 and a second digit from 3 to 8, or the same digits
			// after a leading 0, which makes 12.
			p = Pattern.compile("^[0]?(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9])\\d{8}$");
			if (!p.matcher(mobileNo).matches()) {
				String strTips = this.mainWindowContainer.getString(R.string.mobile_not_right);
				CommonUtils.showServerBusyDialog(this.mainWindowContainer, strTips);
				mobileEdit.requestFocus();
				return;
			}

			// Personal details reach device only after every check has passed.
			device.setCardIdentity(identityNo);
			device.setCardMobile(mobileNo);
			device.setCardName(cardName);
		}

		// 隐藏软键盘
		if (this.mainWindowContainer.getCurrentFocus() != null && this.mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager manage = (InputMethodManager) this.mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
			manage.hideSoftInputFromWindow(this.mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		// PayType 3 with cardType 1 is refused. PayType 1 goes to window 23 when nPayWayForControl
		// is 2 or 8, and otherwise queries with nPayWay 2. PayTypes 4 and 5 read the card when
		// nPayWayForControl is 8, and otherwise query with nPayWay 8. Other types go to window 181
		// when it is 8, and otherwise query with 8.
		if ((device.payType == 3) && (device.cardType == 1)) {
			CommonUtils.showServerBusyDialog(this.mainWindowContainer, "十分抱歉，订单支付暂时不支持借记卡电话支付，请换张卡再试。");
		} else {
			if (device.payType == 1) {
				if (device.nPayWayForControl == 2
						|| device.nPayWayForControl == 8) {
					doCollectUserClickReoprt(20);
					this.mainWindowContainer.changeWindow(23, true);
				} else {
					device.nPayWay = 2;

					this.mainWindowContainer.showCancelableLoading(this.mainWindowContainer.getString(R.string.query_title),
							this.mainWindowContainer.getString(R.string.query_content));
					(new CommandTask(device, this.mainWindowContainer.taskHandler, 99)).start();
					return;
				}

			} else if ((device.payType == 4) || (device.payType == 5)) {
				if (device.nPayWayForControl == 8) {
					proceedToCardRead(0);
				} else {
					device.nPayWay = 8;
					this.mainWindowContainer.showCancelableLoading(this.mainWindowContainer.getString(R.string.query_title),
							this.mainWindowContainer.getString(R.string.query_content));
					(new CommandTask(device, this.mainWindowContainer.taskHandler, 99)).start();
					return;
				}
			} else {
				if (device.nPayWayForControl == 8) {
					// These are the same steps as proceedToCardRead's success path, except that
					// the easy-pay flag is left untouched.
					Device.INSPECT_TYPE = 2;
					device.addCardStrCardNO = this.cardNoEdit.getText().toString().trim();
					CardPayState.inspectSelected = false;

					this.mainWindowContainer.changeWindow(181, true);
				} else {
					device.nPayWay = 8;

					this.mainWindowContainer.showCancelableLoading(this.mainWindowContainer.getString(R.string.query_title),
							this.mainWindowContainer.getString(R.string.query_content));
					(new CommandTask(device, this.mainWindowContainer.taskHandler, 99)).start();
				}
			}
		}
	}

	private void handleVerifyResult(int result) {
		if (result == 0) {
			doCollectUserClickReoprt(19);
			this.mainWindowContainer.changeWindow(23, true);

		} else {

			String errorTip = device.error_msg + device.error_tip;

			new CommonDialog(this.mainWindowContainer, R.style.commonDialog,
					R.layout.pay_center_identity_verified_failed, null, errorTip).show();
		}
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		String[] dataArray = data.getStringArrayExtra("dataArray");

		int OK = data.getIntExtra("INDEX", 0);
		if (OK >= 0) {
			// Stores the returned info and phone on device and moves to window 23.
			if (requestCode == REQUEST_TENPAY_INFO) {
				device.strTenpayNetOrderPayBankEnryptInfo = data.getStringExtra("tenpay_user_info");
				device.setCardMobile(data.getStringExtra("tenpay_user_phone"));

				this.mainWindowContainer.changeWindow(23, true);
			} else if (requestCode == REQUEST_SELECT_BANK) {
				this.cardIndex = 0;
				updateBankSelection(dataArray, OK);
			} else if (requestCode == REQUEST_SELECT_CARD) {
				updateCardTypeSelection(dataArray, OK);
			} else if (requestCode == REQUEST_OTHER) {

			}
		}
	}

	/**
	 * A nonzero result shows the device's error message and tip. Zero clears the easy-pay flag,
	 * records the card field text and switches to window 181.
	 */
	private void proceedToCardRead(int result) {
		if (result != 0) {
			String errorTip = device.error_msg + device.error_tip;
			CommonUtils.showCommonDialog(this.mainWindowContainer, "", errorTip);
		} else {
			device.bNeedCreateTenpayShortNumberForEasyPay = false;

			Device.INSPECT_TYPE = 2;
			device.addCardStrCardNO = this.cardNoEdit.getText().toString().trim();
			CardPayState.inspectSelected = false;

			this.mainWindowContainer.changeWindow(181, true);
		}
	}

	/**
	 * On success nPayWayForControl takes the queried nPayWay, so a later submit with the same
	 * payType routes directly without querying. For example, payType 1 stores 2, and a later
	 * submit then goes straight to window 23. On failure the device's error text is shown.
	 */
	private void handleQueryResult(int result) {

		if (result == 0) {
			device.nPayWayForControl = device.nPayWay;

			if (device.payType == 1) {
				doCollectUserClickReoprt(20);
				this.mainWindowContainer.changeWindow(23, true);
			} else if ((device.payType == 4) || (device.payType == 5)) {
				proceedToCardRead(0);
			} else {
				Device.INSPECT_TYPE = 2;
				device.addCardStrCardNO = this.cardNoEdit.getText().toString().trim();
				CardPayState.inspectSelected = false;

				this.mainWindowContainer.changeWindow(181, true);
			}
		} else {
			String errorTip = device.error_msg + device.error_tip;
			CommonUtils.showServerBusyDialog(this.mainWindowContainer, errorTip);

		}
	}

	/**
	 * Rebuilds both card-type arrays for a bank index. Index 0 gives only the prompt, with code
	 * -1. Any other bank gets -1 followed by its codes from seqCardTypes, with each name looked up
	 * by its code as a string. For example, codes [1, 2] become [-1, 1, 2] with three matching
	 * names.
	 */
	private void loadCardTypes(int nSelectedIndex) {
		if ((nSelectedIndex < 0) || (nSelectedIndex > device.seqBankNames.length)) {
			return;
		}

		String[] seqBankCodes = device.seqBankCodes;

		// 添加头 == 0的情况，表示提示作用，无业务涵义
		if (nSelectedIndex == 0) {
			this.cardTypeNames = new String[1];
			this.cardTypeNames[0] = "请选择卡类型";

			this.cardTypeCodes = new int[1];
			this.cardTypeCodes[0] = -1;

		} else {
			String bankCode = seqBankCodes[nSelectedIndex];
			int[] aryCardType = device.seqCardTypes.get(bankCode);

			this.cardTypeCodes = new int[aryCardType.length + 1];

			System.arraycopy(aryCardType, 0, this.cardTypeCodes, 1, aryCardType.length);

			// 添加一个未知卡类型
			this.cardTypeCodes[0] = -1;

			this.cardTypeNames = new String[this.cardTypeCodes.length];
			for (int i = 0; i < this.cardTypeCodes.length; i++) {
				this.cardTypeNames[i] = device.cardTypeNames.get(String.valueOf(this.cardTypeCodes[i]));
			}
		}
	}

	/**
	 * The card list is reloaded for the current bank before use. The picker opens only when there
	 * is more than the prompt to choose; a bank with no card types yields a one-entry list, and
	 * nothing opens.
	 */
	private void openSelectDialog(int nType) {
		String titleName = "";

		boolean flagShowImage = false;

		String[] dataArray = null;
		// 选择银行
		if (nType == REQUEST_SELECT_BANK) {
			dataArray = device.seqBankNames;
			titleName = "选择银行类型";
			flagShowImage = true;
		}
		// 选择卡类型
		else if (nType == REQUEST_SELECT_CARD) {
			loadCardTypes(this.bankIndex);
			dataArray = cardTypeNames;
			titleName = "选择卡类型";
		}

		// The bank icon array is sent for both picker types, but only the bank picker sets
		// flagShowImage.
		if ((dataArray != null) && (dataArray.length > 1)) {
			Intent it = new Intent();
			Bundle ex = new Bundle();

			ex.putBoolean("flagShowImage", flagShowImage);
			ex.putStringArray("dataArray", dataArray);
			ex.putIntArray("imageIdArray", this.bankImageIds);
			ex.putString("titleName", titleName);

			it.putExtras(ex);
			it.setClass(mainWindowContainer, SelectChooseItemActivity.class);
			this.mainWindowContainer.startActivityForResult(it, nType);
		}
	}

	private void updateBankSelection(String[] nBankNames, final int nPosition) {
		// Ignores a null array or an out-of-range position. Position 0, or a bank without an icon,
		// hides the image. Afterwards the card-type list is reloaded, and the current cardIndex is
		// re-shown or reset to 0.
		if ((nBankNames == null) || ((nBankNames.length - 1) < nPosition)) {
			return;
		}

		this.bankIndex = nPosition;
		String bankName = nBankNames[this.bankIndex];
		this.bankNameView.setText(bankName);

		int leftImg = 0;

		if (nPosition <= 0) {
			bankImageView.setVisibility(View.INVISIBLE);
		} else {
			leftImg = CommonUtils.getBankIconResId(device.seqBankCodes[this.bankIndex]);
			if (leftImg == 0) {
				bankImageView.setVisibility(View.INVISIBLE);
			} else {
				bankImageView.setVisibility(View.VISIBLE);
				bankImageView.setImageResource(leftImg);
			}
		}

		loadCardTypes(this.bankIndex);

		// 刷新卡类型
		refreshCardTypeSpinner();
	}

	/**
	 * 更新卡类型显示
	 */
	private void updateCardTypeSelection(String[] nCardTypeNames, int nPosition) {
		// Also copies the type code into device.cardType before updateCardType adjusts the layout
		// and payType. This relies on cardTypeCodes being aligned with the names passed in, which
		// holds for picker results built from cardTypeNames.
		if ((nCardTypeNames == null) || ((nCardTypeNames.length - 1) < nPosition)) {
			return;
		}

		this.cardIndex = nPosition;
		String cardTypeName = nCardTypeNames[this.cardIndex];
		this.cardTypeView.setText(cardTypeName);

		int cardType = this.cardTypeCodes[this.cardIndex];
		device.cardType = cardType;

		updateCardType(this.cardIndex);
	}

	private String buildInputFields(int card_type, String bank_type) {
		String bank_card_type_key = bank_type + "_" + card_type;
		String result = "";

		if ((device.showTenpayInputItems == null) || (device.showTenpayInputItems.get(bank_card_type_key) == null)) {
			if (card_type == 4) {
				result = "name|cre_id|phone"; // default value set
			} else {
				result = "name|cvv|date|cre_id|phone"; // default value set
			}
		} else {
			char[] arrReqInputItem = device.showTenpayInputItems.get(bank_card_type_key).toCharArray();

			if (arrReqInputItem.length != 5) {

				if (card_type == 4) {
					result = "name|cre_id|phone"; // default value set
				} else {
					result = "name|cvv|date|cre_id|phone"; // default value
																	// set
				}
			} else {
				// 只有5位，才有下面的判断，否则用上面的默认值
				// 遍历输入项控制串，检测所需输入的项目
				for (int i = 0; i < arrReqInputItem.length; i++) {
					if (arrReqInputItem[i] == '1') {
						switch (i) {
							// 姓名标识索引
							case 0:
								result += "name|";
								break;

							// 身份证标识索引
							case 1:
								result += "cre_id|";
								break;

							// 手机号标识索引
							case 2:
								result += "phone|";
								break;

							// CVV标识索引
							case 3:
								result += "cvv|";
								break;

							// 有效期标识索引
							case 4:
								result += "date|";
								break;
						}
					}
				}

				int len = result.length();
				if (len != 0) {
					result = result.substring(0, len - 1);
				} else if (card_type == 4) {
					result = "name|cre_id|phone"; // default value set
				} else {
					result = "name|cvv|date|cre_id|phone"; // default value set
				}
			}
		}

		return result;
	}

	/**
	 * Called by CardNoWatcher2 after a bin lookup. It matches the bank code case-insensitively,
	 * falling back to the prompt index 0, then matches the card code in the reloaded list, also
	 * falling back to 0. The bank must be applied first because updateBankSelection rebuilds
	 * cardTypeCodes.
	 */
	void selectBankAndCardType(String bank_code, int card_type) {
		// 先选择银行
		bankIndex = 0;
		for (int i = 0; i < device.seqBankCodes.length; i++) {
			if (bank_code.equalsIgnoreCase(device.seqBankCodes[i])) {
				bankIndex = i;
				break;
			}
		}

		updateBankSelection(device.seqBankNames, bankIndex);

		// 选择卡类型
		cardIndex = 0;
		for (int i = 0; i < this.cardTypeCodes.length; i++) {
			if (this.cardTypeCodes[i] == card_type) {
				cardIndex = i;
				break;
			}
		}

		updateCardTypeSelection(this.cardTypeNames, cardIndex);
	}
}
