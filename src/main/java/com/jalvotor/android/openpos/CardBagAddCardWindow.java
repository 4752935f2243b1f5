/*
 * Runs the add-bank-card screen: it collects a card number, a bank and a card type, checks them,
 * copies the choice into the shared device object and then either switches to window 181 or, for a
 * preset card, runs command 146 first. initWindow binds the views and listeners and puts back any
 * number saved by hideWindow. configureInputMode then picks editable or read-only preset mode from
 * the static cardInputEnabled and preset fields, which must be set before the window opens. Bank
 * and card type are picked in SelectChooseItemActivity and come back through handleActivityResult
 * into showBank and showCardType; in both lists index 0 means nothing is chosen yet.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.BankUtils;
import com.jalvotor.android.reconstruct.util.DensityUtil;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.leshua.Device;

import java.io.IOException;
import java.io.InputStream;

public class CardBagAddCardWindow extends BaseWindow {

	/**
	 * Indexes cardTypeNames and cardTypeValues; 0 is the placeholder entry that onNextClicked
	 * rejects.
	 */
	public int selectedCardTypeIndex;
	/**
	 * Indexes the device's seqBankNamesForCardBag and seqBankCodesForCardBag in parallel; 0 counts
	 * as no bank chosen.
	 */
	public int selectedBankIndex;
	private RelativeLayout firstTextLayout;//第一行文字显示的布局
	private ImageView bankShowImage;
	private ImageView cardShowImage;
	private TextView confirmCardInfoText;

	private ImageView bankLogoView;
	private TextView bankNameText;
	private TextView cardTypeText;
	private CheckBox readmeCheckBox;
	EditText cardNoInput;
	ImageView clearImage;
	private Button selectBankButton;
	private Button selectCardButton;
	private Button readmeButton;
	Button clearButton;
	Button nextButton;
	/**
	 * Card number kept between visits: hideWindow saves the trimmed text and initWindow writes it
	 * back; onNextClicked overwrites it with the separator-free form.
	 */
	private String inputCardNo;

	private TopBar topBar;
	private boolean titleBarShown;
	/**
	 * Mirrored from the checkbox by ReadmeCheckListener and re-read from the box in onNextClicked;
	 * the true default makes the box start checked.
	 */
	boolean readmeAccepted = true;
	/**
	 * Parallel to cardTypeValues and rebuilt by loadCardTypes whenever the bank changes.
	 */
	private String[] cardTypeNames;
	/**
	 * Card-type codes for the current bank, with -1 at index 0 as the placeholder.
	 */
	private int[] cardTypeValues;
	/**
	 * One drawable id per entry of the device's bank code list, sent to the picker so it can draw
	 * bank images.
	 */
	private int[] bankImageIds;// 放的是图片id

	private RelativeLayout confirmCardInfoLayout;

	/**
	 * Request codes passed to startActivityForResult and matched in handleActivityResult; results
	 * tagged requestCardInfo are ignored there.
	 */
	public static int requestTenpay = 0;
	public static int requestSelectBank = 10;
	public static int requestSelectCard = 20;
	public static int requestCardInfo = 100;

	/**
	 * Static, so it must be set before the window is built: false shows presetCardNo,
	 * presetBankCode and presetCardType read-only and makes Next run command 146 instead of
	 * opening window 181 directly.
	 */
	public static boolean cardInputEnabled = true;
	public static String presetCardNo;
	public static String presetBankCode;
	public static int presetCardType;

	private String logTag = "CardBagInutNewCardInfo";

	/**
	 * Set by CardNoTextWatcher once a BIN lookup has chosen a bank and type, and cleared when
	 * fewer than six digits remain, so each new six-digit prefix is looked up once.
	 */
	boolean bankLookedUp = false;


	public CardBagAddCardWindow(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.card_bag_input_new_card_info);
	}

	@Override
	public void initWindow() {

		this.topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new TopBarBackListener(this));

		this.titleBarShown = true;
		easyPayOkJumpWay = 1;

		cardNoInput = (EditText) mainWindowContainer.findViewById(R.id.editTextInputCardNo);
		bankLogoView = (ImageView) mainWindowContainer.findViewById(R.id.imageViewbankImg);
		bankNameText = (TextView) mainWindowContainer.findViewById(R.id.textViewShowBank);
		cardTypeText = (TextView) mainWindowContainer.findViewById(R.id.textViewShowCard);

		readmeCheckBox = (CheckBox) mainWindowContainer.findViewById(R.id.checkBoxCardBagReadme);
		readmeCheckBox.setChecked(this.readmeAccepted);
		readmeCheckBox.setOnCheckedChangeListener(new ReadmeCheckListener(this));

		selectBankButton = (Button) mainWindowContainer.findViewById(R.id.buttonSelectBank);
		selectBankButton.setOnClickListener(mainWindowContainer);

		selectCardButton = (Button) mainWindowContainer.findViewById(R.id.buttonSelectCard);
		selectCardButton.setOnClickListener(mainWindowContainer);

		readmeButton = (Button) mainWindowContainer.findViewById(R.id.buttonCardBagInputNewCardReadme);
		readmeButton.setOnClickListener(mainWindowContainer);

		nextButton = (Button) mainWindowContainer.findViewById(R.id.buttonNext);
		nextButton.setOnClickListener(mainWindowContainer);

		clearButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputCardNo);
		clearButton.setOnClickListener(mainWindowContainer);

		clearImage = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputCardNo);

		// The clear controls stay hidden until the watcher sees text.
		clearButton.setVisibility(View.GONE);
		clearImage.setVisibility(View.GONE);

		// Reset before the saved number is written back, so restoring the text can trigger a fresh
		// BIN lookup.
		bankLookedUp = false;

		this.confirmCardInfoLayout = (RelativeLayout) mainWindowContainer.findViewById(R.id.layoutConfirmCardInfo);
		this.bankShowImage = (ImageView) mainWindowContainer.findViewById(R.id.imageViewShowBank);
		this.cardShowImage = (ImageView) mainWindowContainer.findViewById(R.id.imageViewShowCard);
		this.firstTextLayout = (RelativeLayout) mainWindowContainer.findViewById(R.id.showFirstTextLayout);
		// The first-line hint stays visible until the "is_card_bag_set" preference is true.
		if (!UserInfoPreferences.getBoolean("is_card_bag_set", mainWindowContainer)){
			this.firstTextLayout.setVisibility(View.VISIBLE);
		}
		this.confirmCardInfoText = (TextView) mainWindowContainer.findViewById(R.id.textViewConfirmCardInfo);

		if (cardInputEnabled){
			// payResultState 1 selects the message for adding a card in the middle of a payment;
			// onNextClicked also uses it to skip the bank-allowed check.
			if(MainWindowContainer.payResultState == 1){
				confirmCardInfoText.setText("您卡包尚未绑定银行卡，请添加新银行卡以完成支付");
			} else {
				confirmCardInfoText.setText("请绑定持卡人本人的银行卡");
			}
		}

		// Added before restoreInputCardNo, so restoring the text runs the watcher as well.
		this.cardNoInput.addTextChangedListener(new CardNoTextWatcher(this));

		// Must exist before showSelectDialog, which sends it to the picker.
		this.bankImageIds = mapBankCodesToIds(this.device.seqBankCodesForCardBag);
		// 恢复
		restoreInputCardNo();
		// Runs after the restore, so in preset mode presetCardNo replaces the restored text;
		// applySelections then redraws bank and type from the current indices.
		configureInputMode();
		applySelections();
	}

	/**
	 * The bank goes first because showBank rebuilds cardTypeNames and cardTypeValues, which
	 * showCardType then reads.
	 */
	private void applySelections() {
		showBank(this.device.seqBankNamesForCardBag, this.selectedBankIndex);
		showCardType(this.cardTypeNames, this.selectedCardTypeIndex);
	}

	@Override
	public void onResume() {
		// The title depends on how the page was reached: an "add_card_page_from" value of 3 shows
		// the real-name-verification title.
		boolean isRealNameVerify = UserInfoPreferences.getInt("add_card_page_from", mainWindowContainer) == 3;
		AppLog.debug(logTag, "isRealNameVerify=" + isRealNameVerify);
		AppLog.debug(logTag, "flag=" + UserInfoPreferences.getInt("add_card_page_from", mainWindowContainer));
		if (isRealNameVerify){
			topBar.setTitle(mainWindowContainer.getString(R.string.realname_verified));
		} else {
			topBar.setTitle("添加银行卡");
		}
	}

	@Override
	public void hideWindow() {

		// Saved so restoreInputCardNo can put the number back the next time initWindow runs.
		this.inputCardNo = cardNoInput.getText().toString().trim();

	}

	@Override
	public void handleCommand(int cmdID, int state) {
		// Command 146 is started by submitNewCard in preset mode, and its result state arrives
		// here.
		switch (cmdID) {
			case 146: {
				if (state == 0) {
					// On success the device's security card id becomes the card number, its
					// display form comes from maskMiddleDigits, and the flow joins the editable
					// path into window 181.
					device.addCardStrCardNO = device.strCardBagSecurityCardId;
					String maskedInput = CommonUtils.maskMiddleDigits(device.addCardStrCardNO);
					device.setLeShuaDevice2CardData(maskedInput, device.addCardStrCardNO);
					Device.INSPECT_TYPE = 1;
					CardPayState.inspectSelected = false;
					mainWindowContainer.changeWindow(181, true);
				} else {
					// Any nonzero state shows the device's error message followed by its tip.
					CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void doClick(int view) {
		// Clicks arrive here by view id because mainWindowContainer is the listener registered on
		// each button.
		switch (view) {
			case R.id.buttonNext: {
				onNextClicked();
				break;
			}
			case R.id.buttonClearInputCardNo:
			{
				cardNoInput.setText("");
				break;
			}
			case R.id.buttonSelectBank: {
				try {
					showSelectDialog(requestSelectBank);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case R.id.buttonSelectCard: {
				try {
					showSelectDialog(requestSelectCard);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case R.id.buttonCardBagInputNewCardReadme:
			{
				openReadme();
				break;
			}
			default:
				break;

		}
	}

	private void restoreInputCardNo(){
		this.cardNoInput.setText(this.inputCardNo);
	}



	/**
	 * Runs a chain of checks in which the first failure shows a dialog and stops: card length,
	 * bank, card type, agreement box, duplicate card. Only when all pass is the choice written to
	 * the device and submitNewCard called; any exception is printed and nothing further happens.
	 */
	private void onNextClicked() {

		try {

			// The keyboard is hidden only when a focused view with a window token exists.
			if (mainWindowContainer.getCurrentFocus() != null
					&& mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
				InputMethodManager m = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
				m.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			inputCardNo = cardNoInput.getText().toString().trim();
			// Separators are removed before measuring, so "6222 0200-1234 5678" becomes
			// "6222020012345678", 16 characters, which passes the 14 to 20 range.
			inputCardNo = inputCardNo.replace("*", "");
			inputCardNo = inputCardNo.replace("-", "");
			inputCardNo = inputCardNo.replace(" ", "");
			// The length rule applies only in editable mode; a preset number is not checked here.
			if (cardInputEnabled &&(inputCardNo.length() < 14 || inputCardNo.length() > 20)) {
				CommonUtils.showServerBusyDialog(mainWindowContainer,
						mainWindowContainer.getString(R.string.card_id_is_not_right));
				cardNoInput.requestFocus();
			} else {
				if (selectedBankIndex == 0) {
					CommonUtils.showServerBusyDialog(mainWindowContainer,
							mainWindowContainer.getString(R.string.bank_is_null));
				} else if (selectedCardTypeIndex == 0) {
					CommonUtils.showServerBusyDialog(mainWindowContainer,
							mainWindowContainer.getString(R.string.cardtype_is_null));
				} else {
					this.readmeAccepted = this.readmeCheckBox.isChecked();
					if (!this.readmeAccepted) {
						CommonUtils.showServerBusyDialog(
								mainWindowContainer,
								mainWindowContainer.getString(R.string.card_bag_add_card_read_me_not_read));
					} else if (this.isCardAlreadyBound()) {
						CommonUtils.showServerBusyDialog(
								mainWindowContainer,
								mainWindowContainer
										.getString(R.string.new_card_is_exit));
					} else {
						// For values {-1,0,2} and index 2 the card type is 2 and payType becomes
						// 5; type 0 gives payType 4, and other types leave payType as it was.
						int selectedCardType = this.cardTypeValues[this.selectedCardTypeIndex];
						device.cardType = selectedCardType;
						device.card_type_name = this.cardTypeNames[this.selectedCardTypeIndex];
						device.setCardType(selectedCardType);
						if (device.cardType == 2) {
							device.payType = 5;
						} else if (device.cardType == 0) {
							device.payType = 4;
						}

						// Bank code and name are taken at the same index from the device's
						// parallel bank arrays.
						device.setCardBank(device.seqBankCodesForCardBag[this.selectedBankIndex]);
						device.card_bank_name = device.seqBankNamesForCardBag[this.selectedBankIndex];
						device.card_bank_code = device.seqBankCodesForCardBag[this.selectedBankIndex];
						device.setCardBankName(device.card_bank_name);

						String isAllowed = BankUtils.getInstance().getCachedValue(device.card_bank_code, selectedCardType);

						// A cached value of "0" for this bank and card type blocks the add with a
						// toast, unless payResultState is 1.
						if (MainWindowContainer.payResultState != 1 && isAllowed.equals("0")) {
							DialogUtil.showToast(mainWindowContainer, mainWindowContainer.getString(R.string.card_bag_not_allowed));

						} else {
							submitNewCard();
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A card counts as bound when its first six and last four characters match an entry in the
	 * device's bound list, so input 6222020012345678 matches a stored 622202******5678. Any
	 * exception, such as a string shorter than six, makes it return false.
	 */
	private boolean isCardAlreadyBound() {
		try {
			for (int i = 0; i < this.device.cardBagCardBankData.getBindBankList().size(); i++) {
				BankInfoItem item = this.device.cardBagCardBankData.getBindBankList().get(i);
				String storedCardSubType = item.card_id;
				if (this.inputCardNo.substring(0, 6).equals(storedCardSubType.substring(0, 6)) && this.inputCardNo.substring(this.inputCardNo.length() - 4).equals(storedCardSubType.substring(storedCardSubType.length() - 4))) {
					return true;
				}
			}
			return false;
		} catch (Exception ex) {
			return false;
		}
	}

	private void submitNewCard() {
		// Both paths first set the device version to 150, hand it the display and full numbers,
		// and set selectedPayChannel to 2.
		device.nLeShuaDeviceVersion = 150;
		device.setLeShuaDeviceVerion(150);
		String cardNoToShow = CommonUtils.maskMiddleDigits(inputCardNo);
		device.setLeShuaDevice2CardData(cardNoToShow, inputCardNo);
		ConfirmOrderPayWindow.selectedPayChannel = 2;

		// Editable mode goes straight to window 181 with the typed number; preset mode takes the
		// id of device.bankInfoItem as the card-bag id and runs command 146 behind a cancelable
		// loading dialog, continuing in handleCommand.
		if (cardInputEnabled) {
			device.addCardStrCardNO = inputCardNo;
			Device.INSPECT_TYPE = 1;
			CardPayState.inspectSelected = false;
			mainWindowContainer.changeWindow(181, true);
		} else {
			device.cardBagId = device.bankInfoItem.id;
			mainWindowContainer.showCancelableLoading(
					mainWindowContainer.getString(R.string.query_title),
					mainWindowContainer.getString(R.string.query_content));
			new CommandTask(this.device, this.mainWindowContainer.taskHandler, 146).start();
		}
	}

	private void openReadme()
	{
		// URL and title are set on the shared device before switching to window 118.
		PosApplication.getInstance().getDevice().moreViewUrl = UrlConfig.kabaoStatementUrl;
		PosApplication.getInstance().getDevice().moreViewTitle = "卡包支付用户服务协议";
		this.mainWindowContainer.changeWindow(118, true);
	}

	@Override
	public void handleActivityResult(int tag, int state, Intent data) {
		// The picker returns the shown list as "dataArray" and the chosen position as "INDEX",
		// defaulting to 0; a negative index is ignored.
		if (tag != requestCardInfo) {
			String[] dataArray = data.getStringArrayExtra("dataArray");
			int dataIndex = data.getIntExtra("INDEX", 0);
			if (dataIndex >= 0) {
				if (tag == requestTenpay) {
					device.strTenpayNetOrderPayBankEnryptInfo = data.getStringExtra("tenpay_user_info");
					device.setCardMobile(data.getStringExtra("tenpay_user_phone"));
					callPayForTenpayNetOrderThread();
				} else if (tag == requestSelectBank) {
					// The type index is reset first because it pointed into the previous bank's
					// card-type list; showBank then rebuilds that list and shows the placeholder.
					selectedCardTypeIndex = 0;
					showBank(dataArray, dataIndex);
				} else if (tag == requestSelectCard) {
					showCardType(dataArray, dataIndex);
				}
			}
		}
	}


	/**
	 * Returns one drawable id per code, in the same order, so the result lines up with the bank
	 * name list.
	 */
	public int[] mapBankCodesToIds(String[] codes) {
		int[] drawables = new int[codes.length];
		String[] shortNames = codes;
		for (int i = 0; i < shortNames.length; i++) {
			drawables[i] = BankUtils.getBankDrawableRes(codes[i]);
		}
		return drawables;
	}


	/**
	 * Banks are listed with images, card types without, and card types are reloaded for the
	 * current bank first. The picker hides row 0, so it opens only when the list holds more than
	 * the placeholder; an exception is printed and no picker opens.
	 */
	private void showSelectDialog(int requestTag) {
		boolean flagShowImage = false;
		String[] seqNames = null;
		String titleName = "";
		if (requestTag == this.requestSelectBank) {
			seqNames = this.device.seqBankNamesForCardBag;
			titleName = "选择银行类型";
			flagShowImage = true;
		} else if (requestTag == this.requestSelectCard) {
			loadCardTypes(this.selectedBankIndex);
			seqNames = cardTypeNames;
			titleName = "选择卡类型";
			flagShowImage = false;
		}
		try {
			if (seqNames != null && seqNames.length > 1) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("flagShowImage", flagShowImage);
				bundle.putBoolean("flagHideFirstRow", true);
				bundle.putStringArray("dataArray", seqNames);
				bundle.putIntArray("imageIdArray", this.bankImageIds);
				bundle.putString("titleName", titleName);
				intent.putExtras(bundle);
				intent.setClass(mainWindowContainer, SelectChooseItemActivity.class);
				this.mainWindowContainer.startActivityForResult(intent, requestTag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Bank index 0 yields only the placeholder; otherwise the bank's codes get -1 prepended and
	 * each is named through device.cardTypeNames keyed by its decimal string, so codes {0,2}
	 * become values {-1,0,2} with names for "-1", "0" and "2". A negative index returns with the
	 * arrays unchanged.
	 */
	private void loadCardTypes(int selectedBankIndex) {
		if (selectedBankIndex < 0
				|| selectedBankIndex > this.device.seqBankNamesForCardBag.length) {
			return;
		}
		if (selectedBankIndex == 0) {
			this.cardTypeNames = new String[1];
			this.cardTypeNames[0] = "请选择卡类型";
			this.cardTypeValues = new int[1];
			this.cardTypeValues[0] = -1;
		} else {
			String bankCode = device.seqBankCodesForCardBag[selectedBankIndex];
			int[] base = device.seqCardTypesForCardBag.get(bankCode);
			this.cardTypeValues = new int[base.length + 1];
			System.arraycopy(base, 0, this.cardTypeValues, 1, base.length);
			this.cardTypeValues[0] = -1;
			this.cardTypeNames = new String[this.cardTypeValues.length];
			for (int i = 0; i < this.cardTypeValues.length; i++) {
				this.cardTypeNames[i] = this.device.cardTypeNames.get(String
						.valueOf(this.cardTypeValues[i]));
			}
		}
	}


	/**
	 * Ignores a null list or an index past its end. The logo is hidden for index 0 or when the
	 * icon id for the bank code is 0. Card types are then reloaded and the type text refreshed,
	 * keeping the current type index if still in range, else 0.
	 */
	private void showBank(String[] bankNames, int bankIndex) {
		if (bankNames == null || bankNames.length - 1 < bankIndex) {
			return;
		}
		this.selectedBankIndex = bankIndex;
		String bankName = bankNames[this.selectedBankIndex];
		this.bankNameText.setText(bankName);
		if (bankIndex <= 0) {
			this.bankLogoView.setVisibility(View.INVISIBLE);
		} else {
			int bankIconId = CommonUtils.getBankIconResId(this.device.seqBankCodesForCardBag[this.selectedBankIndex]);
			if (bankIconId == 0) {
				this.bankLogoView.setVisibility(View.INVISIBLE);
			} else {
				this.bankLogoView.setVisibility(View.VISIBLE);
				this.bankLogoView.setImageResource(bankIconId);
			}
		}
		try {
			loadCardTypes(this.selectedBankIndex);
			refreshCardTypeText();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Also writes the chosen code to device.cardType, -1 for the placeholder; the value comes from
	 * cardTypeValues, so the names passed in must be parallel to that array.
	 */
	private void showCardType(String[] cardTypeNames, int cardTypeIndex) {
		if (cardTypeNames == null || cardTypeNames.length - 1 < cardTypeIndex) {
			return;
		}
		this.selectedCardTypeIndex = cardTypeIndex;
		String cardTypeName = cardTypeNames[this.selectedCardTypeIndex];
		this.cardTypeText.setText(cardTypeName);

		int cardType = this.cardTypeValues[this.selectedCardTypeIndex];
		this.device.cardType = cardType;
	}

	private void refreshCardTypeText(){
		if (selectedCardTypeIndex >= 0 && selectedCardTypeIndex < cardTypeNames.length) {
			showCardType(cardTypeNames, selectedCardTypeIndex);
		} else {
			showCardType(cardTypeNames, 0);
		}
	}

	/**
	 * Decodes a drawable from an app asset and closes the stream; returns null on an IOException.
	 */
	public static Drawable loadAssetDrawable(Context context, String path) {
		try {
			InputStream ims = context.getAssets().open(path);
			Drawable d = Drawable.createFromStream(ims, "a");
			ims.close();
			return d;
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Editable mode keeps the input and pickers enabled and redraws the bank. Preset mode
	 * right-aligns the input with a 30 dp margin, turns off focus and picker clicks, hides the two
	 * side images, and shows the preset number, bank and type.
	 */
	private void configureInputMode() {
		if (cardInputEnabled) {
			cardNoInput.setFocusable(true);
			selectBankButton.setClickable(true);
			selectCardButton.setClickable(true);
			bankShowImage.setVisibility(View.VISIBLE);
			cardShowImage.setVisibility(View.VISIBLE);
			showBank(device.seqBankNamesForCardBag, selectedBankIndex);
		} else {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.rightMargin = DensityUtil.dipToPx(mainWindowContainer, 30.0F);
			cardNoInput.setLayoutParams(params);
			cardNoInput.setFocusable(false);
			selectBankButton.setClickable(false);
			selectCardButton.setClickable(false);
			bankShowImage.setVisibility(View.INVISIBLE);
			cardShowImage.setVisibility(View.INVISIBLE);
			// 显示预设的卡号、银行和卡类型
			cardNoInput.setText(presetCardNo);
			restoreSelection(presetBankCode, presetCardType);
		}
	}

	/**
	 * Bank codes match case-insensitively and an unknown code falls back to index 0. showBank
	 * reloads the card types, so the type search runs over the new bank's values: type 2 in
	 * {-1,0,2} selects index 2, and a missing type falls back to 0.
	 */
	void restoreSelection(String bankCode, int cardType) {
		// Restore bank selection
		this.selectedBankIndex = 0;
		for (int i = 0; i < this.device.seqBankCodesForCardBag.length; i++) {
			if (bankCode.equalsIgnoreCase(this.device.seqBankCodesForCardBag[i])) {
				this.selectedBankIndex = i;
				break;
			}
		}
		showBank(this.device.seqBankNamesForCardBag, this.selectedBankIndex);
		// Restore card type selection
		this.selectedCardTypeIndex = 0;
		for (int i = 0; i < this.cardTypeValues.length; i++) {
			if (this.cardTypeValues[i] == cardType) {
				this.selectedCardTypeIndex = i;
				break;
			}
		}
		showCardType(this.cardTypeNames, this.selectedCardTypeIndex);
	}
}
