/*
 * Drives a payment-card form: bank and card-type pickers shown as text views backed by a chooser
 * activity, plus inputs for card number, holder name, identity number and mobile. The form's
 * choices go into the shared device object. The constructor restores the bank and card indices
 * from device, initWindow binds views and watchers and then refills them, and hideWindow saves the
 * typed text so the next initWindow can restore it. Choosing a bank rebuilds the card-type list
 * and re-applies the card choice, which sets device.cardType and device.payType. doPayCenter
 * validates the form, then either switches window state or starts a CommunicationThread whose
 * reply comes back through handleCommand.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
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

import com.jalvotor.android.widget.CommonDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;
import com.ixdevo.android.leshua.Device;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * device, mainWindowContainer, showEditText, doCollectUserClickReoprt and the EDIT_TEXT_TYPE
 * constants are not declared here and are inherited through TabContent.
 */
public class PayCenter extends TabContent {
	public String strCardIDHash;
	/**
	 * Parallel to seqCardTypeCodes: entry i is the display name for code i, and entry 0 is always
	 * the placeholder whose code is -1.
	 */
	private String[] seqCardTypeShowNames;
	private int[] seqCardTypeCodes;
	/**
	 * Index into device.seqBankNames and device.seqBankCodes; 0 is the placeholder row, which
	 * doPayCenter rejects.
	 */
	public int nBankSpinnerSelectedItemId;
	/**
	 * Index into seqCardTypeCodes and seqCardTypeShowNames; 0 is the placeholder row, which
	 * doPayCenter rejects.
	 */
	public int nCardSpinnerSelectedItemId;
	public String strViewCardName;
	/**
	 * Card number text saved by hideWindow and doPayCenter, shown again by initPayCenterData only
	 * in edit mode.
	 */
	private String strCardNo;

	private Button buttonCamera;
	private View layoutCardInfo;
	private Button buttonSelectBank;
	private Button buttonSelectCard;
	private ImageView imageViewbankImg;
	private TextView textViewShowBank;
	private TextView textViewShowCard;
	private TextView showTipsLine;
	EditText editTextInputMobile,editTextInputCardName,editTextInputCardNo;
	TextView editTextInputIdentity;
	Button buttonClearInputCardName,buttonClearInputCardNo,buttonClearInputIdentity,buttonClearInputMobile;
	ImageView imageViewClearInputCardName,imageViewClearInputCardNo,imageViewClearInputIdentity,imageViewClearInputMobile;
	CommonDialog dialog;
	/**
	 * Set once a lookup from the typed card number has filled the bank and card selections, so
	 * later keystrokes don't overwrite a manual choice; cleared when fewer than six digits remain.
	 */
	boolean bGetBankType = false;

	private Button buttonPay;

	/**
	 * Request codes passed to startActivityForResult and matched again in handleActivityResult.
	 */
	public static int REQUEST_TENPAY_INPUT = 0;
	public static int REQUEST_CHOOSE_BANK_TYPE = 10;
	public static int REQUEST_CHOOSE_CARD_TYPE = 20;

	public static int REQUEST_MY_SCAN_CODE = 100;
	public String strInputMobile;

	private boolean bInitSpinner;
	/**
	 * One drawable id per entry of device.seqBankCodes, same order, sent to the chooser so it can
	 * draw bank icons.
	 */
	private int[] bankImgSrcId;
	/**
	 * Static, so it holds across instances: when true the card number is typed and length-checked,
	 * otherwise it is filled from device.getCardShowIDText() and disabled.
	 */
	public static boolean editCardNoMode = false;

	/**
	 * Must build the card-type arrays here, because initSpinnerWindow reads seqCardTypeShowNames
	 * before any bank is chosen in this window.
	 */
	public PayCenter(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.pay_center_view);
		strCardIDHash = device.getCardIDHash();
		nBankSpinnerSelectedItemId = device.nBankSpinnerSelectedItemId;
		nCardSpinnerSelectedItemId = device.nCardSpinnerSelectedItemId;
		initSeqCardTypeCodesAndNames(nBankSpinnerSelectedItemId);

		strViewCardName = "";
		strIdentity = "";
		strInputMobile = "";

	}

	/**
	 * Identity number saved by hideWindow and doPayCenter and written back to the field by
	 * initPayCenterData.
	 */
	private String strIdentity;

	/**
	 * Watchers are attached before initPayCenterData, so its setText calls fire them and the clear
	 * controls show for restored text. bankImgSrcId is filled last, so startChooseActivty relies
	 * on this method having run.
	 */
	public void initWindow() {
		this.doCollectUserClickReoprt(18);
		TopBar mtopBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar); 
		mtopBar.setTopBarClickListener(new TopBarClickListener() {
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
		bInitSpinner = true;
		CardPayState.extraFlag = false;
		imageViewbankImg = ((ImageView) mainWindowContainer
				.findViewById(R.id.IV_bankImg));
		
		editTextInputMobile = ((EditText) mainWindowContainer
				.findViewById(R.id.ET_input_mobile_data));
		editTextInputIdentity = ((EditText) mainWindowContainer
				.findViewById(R.id.ET_input_identity_data));
		editTextInputCardNo = ((EditText) mainWindowContainer
				.findViewById(R.id.ET_input_cardno_data));
		
		editTextInputCardName = ((EditText) mainWindowContainer
				.findViewById(R.id.ET_input_cardname_data));
		buttonPay = ((Button) mainWindowContainer.findViewById(R.id.BT_pay));
		
		buttonClearInputCardNo = ((Button) mainWindowContainer.findViewById(R.id.BT_clear_cardno));
		buttonClearInputCardNo.setOnClickListener(this.mainWindowContainer);
		imageViewClearInputCardNo = (ImageView)mainWindowContainer.findViewById(R.id.IV_clear_cardno);
		
		// Every clear button and icon starts hidden; the text watchers show them only while their
		// field holds non-blank text.
		buttonClearInputCardNo.setVisibility(View.GONE);
		imageViewClearInputCardNo.setVisibility(View.GONE);
		this.layoutCardInfo = mainWindowContainer
				.findViewById(R.id.LL_card_item_container);
		showTipsLine = ((TextView) mainWindowContainer.findViewById(R.id.askForInputTips));
			
		this.buttonPay.setOnClickListener(this.mainWindowContainer);
		//取消按钮与删除图标
		imageViewClearInputCardName = (ImageView)mainWindowContainer.findViewById(R.id.IV_clear_cardname);
		imageViewClearInputCardName.setVisibility(View.GONE);
		imageViewClearInputIdentity = (ImageView)mainWindowContainer.findViewById(R.id.IV_clear_identity);
		imageViewClearInputIdentity.setVisibility(View.GONE);
		imageViewClearInputMobile = (ImageView)mainWindowContainer.findViewById(R.id.IV_clear_input_mobile);
		imageViewClearInputMobile.setVisibility(View.GONE);
		buttonClearInputIdentity = ((Button) mainWindowContainer.findViewById(R.id.BT_clear_identity));
		buttonClearInputIdentity.setOnClickListener(this.mainWindowContainer);
		buttonClearInputIdentity.setVisibility(View.GONE);
		buttonClearInputCardName = ((Button) mainWindowContainer.findViewById(R.id.BT_clear_cardname));
		buttonClearInputCardName.setOnClickListener(this.mainWindowContainer);
		buttonClearInputCardName.setVisibility(View.GONE);
		buttonClearInputMobile = ((Button) mainWindowContainer.findViewById(R.id.BT_clear_input_mobile));
		buttonClearInputMobile.setOnClickListener(this.mainWindowContainer);
		buttonClearInputMobile.setVisibility(View.GONE);
		
		buttonSelectBank = ((Button) mainWindowContainer
				.findViewById(R.id.BT_select_bank_click));
		buttonSelectBank.setOnClickListener(this.mainWindowContainer);

		buttonSelectCard = ((Button) mainWindowContainer
				.findViewById(R.id.BT_select_card_click));
		buttonSelectCard.setOnClickListener(this.mainWindowContainer);

		this.textViewShowBank = ((TextView) mainWindowContainer
				.findViewById(R.id.TV_show_bank));
		this.textViewShowCard = ((TextView) mainWindowContainer
				.findViewById(R.id.TV_show_card));

		buttonCamera = ((Button) mainWindowContainer.findViewById(R.id.BT_camera_select_bank_click));
		buttonCamera.setOnClickListener(this.mainWindowContainer);
		editTextInputCardNo.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable arg0) {
				
				
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
								
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The card number watcher does nothing unless the number is typed by hand.
				if(editCardNoMode)
				{
					String cardno = editTextInputCardNo.getText().toString().trim();
					if(cardno.length() <= 0)
					{
						buttonClearInputCardNo.setVisibility(View.GONE);
						imageViewClearInputCardNo.setVisibility(View.GONE);
						
					}
					else
					{
						buttonClearInputCardNo.setVisibility(View.VISIBLE);
						imageViewClearInputCardNo.setVisibility(View.VISIBLE);
						// showEditText receives this change's before and count values and is
						// called only while the text is not yet split by dashes.
						if(false == Util.IsStringSeparated(cardno,'-'))
						{
							showEditText(editTextInputCardNo,before, count, EDIT_TEXT_TYPE_BANK);
						}
						// Dashes are removed before measuring, so "6222-02" counts as six digits
						// and triggers the lookup.
						cardno = cardno.replace("-", "");

						// Below six digits the flag resets so a later lookup can run; at six or
						// more the lookup runs only while the flag is still false.
						if (cardno.length() < 6) {
							bGetBankType = false;
						} else if (!bGetBankType) {
						
							// A null result or missing bank codes leaves the flag false, so the
							// lookup retries on the next keystroke. Element 0 is the card-type
							// code and element 2 the bank code.
							String strAryTmp[] = CardTypeBank.getCardBankAndType(cardno);
						
							if ((strAryTmp != null) && (device.seqBankCodes != null)) {
								bGetBankType = true;
						
								int nCardType = Integer.parseInt(strAryTmp[0]);
								
								// Remaps the looked-up code before matching it in
								// seqCardTypeCodes: 2 becomes 1 and 0 becomes 4, for example "0"
								// ends as 4; other codes pass through.
								nCardType = ((nCardType == 2) ? 1 : nCardType);
						
								nCardType = ((nCardType == 0) ? 4 : nCardType);
							
								initCardInfo(strAryTmp[2], nCardType);
							}
						}
					}
				}
			}
		});
		// The identity and name watchers only toggle their clear controls; no reformatting is
		// done.
		editTextInputIdentity.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String cardno = editTextInputIdentity.getText().toString().trim();
				if(cardno.length() <= 0)
				{
					buttonClearInputIdentity.setVisibility(View.GONE);
					imageViewClearInputIdentity.setVisibility(View.GONE);
					
				}
				else
				{
					buttonClearInputIdentity.setVisibility(View.VISIBLE);
					imageViewClearInputIdentity.setVisibility(View.VISIBLE);
				}
			}
		});
		editTextInputCardName.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String cardno = editTextInputCardName.getText().toString().trim();
				if(cardno.length() <= 0)
				{
					buttonClearInputCardName.setVisibility(View.GONE);
					imageViewClearInputCardName.setVisibility(View.GONE);
					
				}
				else
				{
					buttonClearInputCardName.setVisibility(View.VISIBLE);
					imageViewClearInputCardName.setVisibility(View.VISIBLE);
				}
			}
		});
		editTextInputMobile.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable arg0) {
				
				
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
								
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String mobile = editTextInputMobile.getText().toString().trim();
				
				if(mobile.length() <= 0)
				{
					buttonClearInputMobile.setVisibility(View.GONE);
					imageViewClearInputMobile.setVisibility(View.GONE);
				
				}
				else
				{
					buttonClearInputMobile.setVisibility(View.VISIBLE);
					imageViewClearInputMobile.setVisibility(View.VISIBLE);
				}
				// Unlike the card number, the mobile field is reformatted whatever editCardNoMode
				// is.
				if(false == Util.IsMobileStringSeparated(mobile,'-'))
				{
					showEditText(editTextInputMobile,before, count, EDIT_TEXT_TYPE_MOBILE);
				}
			}
		});
		initSpinnerWindow();
		initPayCenterData();
		// device.cardType was already set by initSpinnerWindow through setSelectCardView, so the
		// override below sees the restored card choice.
		if(device.isBankSupported)
		{
			showTipsLine.setText("为了确保您的银行卡安全，第一次刷卡我们会进行持卡人身份认证。下次刷卡，不需再认证。");
		}
		else
		{
			showTipsLine.setText("请选择卡类型及银行名称。若是我们不支持的银行卡，请您换张卡重新刷卡。");
		}
		if ((device.payType == 3)
				&& (device.cardType == 1)) {
			showTipsLine.setText("订单支付目前只支持信用卡和借记卡快捷支付，若您的卡不支持，建议您换张卡重新支付！");
		}
		this.bankImgSrcId = getBankResIdArray(device.seqBankCodes);
	}

	/**
	 * Returns one id per code, same order; Util.getBankResId may give 0, which setSelectBankView
	 * treats as no image. strArray must not be null.
	 */
	public int[] getBankResIdArray(String[] strArray) {
		int[] nArray = new int[strArray.length];
		for (int i = 0; i < strArray.length; i++) {
			nArray[i] = Util.getBankResId(strArray[i]);
		}
		return nArray;
	}

	/**
	 * The bank must be applied first: setSelectBankView rebuilds seqCardTypeCodes for that bank,
	 * and the card-type search then runs on the new list. A bank code not found
	 * case-insensitively, or a type not offered by that bank, leaves index 0, the placeholder.
	 */
	final void initCardInfo(String cardBank, int nCardType) {
		nBankSpinnerSelectedItemId = 0;
		String[] arrayOfString = device.seqBankCodes;

		for (int i = 0; i < arrayOfString.length; i++) {
			if (cardBank.equalsIgnoreCase(arrayOfString[i])) {
				nBankSpinnerSelectedItemId = i;
				break;
			}
		}
		setSelectBankView(device.seqBankNames, nBankSpinnerSelectedItemId);

		this.nCardSpinnerSelectedItemId = 0;
		for (int i = 0; i < this.seqCardTypeCodes.length; i++) {
			if (nCardType == this.seqCardTypeCodes[i]) {
				this.nCardSpinnerSelectedItemId = i;
				break;
			}
		}
		setSelectCardView(this.seqCardTypeShowNames,
				this.nCardSpinnerSelectedItemId);
	}

	/**
	 * Refills the fields from saved values after initWindow has bound the views.
	 */
	private void initPayCenterData() {
		if(editCardNoMode)
		{
			editTextInputCardNo.setText(strCardNo);
			editTextInputCardNo.setEnabled(true);
		}
		else {
			editTextInputCardNo.setText(device.getCardShowIDText());
			editTextInputCardNo.setEnabled(false);
			
		}
		editTextInputCardName.setText(strViewCardName);

		// A negative bank index skips both the bank view and the card-detail update.
		if (nBankSpinnerSelectedItemId >= 0) {
			setSelectBankView(device.seqBankNames, nBankSpinnerSelectedItemId);
			showCardData(nCardSpinnerSelectedItemId);
		}
		editTextInputMobile.setText(strInputMobile);
		editTextInputIdentity.setText(strIdentity);
	}

	/**
	 * Bank index 0 yields only the placeholder. Otherwise, for a bank whose types are {1, 2},
	 * codes become {-1, 1, 2} and names are looked up in device.cardTypeNames under "-1", "1" and
	 * "2".
	 */
	private void initSeqCardTypeCodesAndNames(int nBankSelectedItemId) {

		// An index out of range returns at once and keeps whatever arrays were built before.
		if ((nBankSelectedItemId < 0)
				|| (nBankSelectedItemId > device.seqBankNames.length)) {
			return;
		}
		// 在带("请选择银行类型")其中的一项的列表中，
		int i = 0;
		if (nBankSelectedItemId == 0) {
			seqCardTypeShowNames = new String[1];
			seqCardTypeShowNames[i] = ("请选择卡类型");
			seqCardTypeCodes = new int[1];
			seqCardTypeCodes[i] = -1;
		} else {
			// 在不带("请选择银行类型")的列表中，
			String str = device.seqBankCodes[nBankSelectedItemId];
			int[] arrayOfInt = device.seqCardTypes.get(str);

			seqCardTypeCodes = new int[arrayOfInt.length + 1];
			System.arraycopy(arrayOfInt, 0, seqCardTypeCodes, 1,
					arrayOfInt.length);
			seqCardTypeCodes[0] = -1;

			seqCardTypeShowNames = new String[seqCardTypeCodes.length];
			for (i = 0; i < seqCardTypeCodes.length; i++) {
				seqCardTypeShowNames[i] = device.cardTypeNames
						.get(String.valueOf(seqCardTypeCodes[i]));
			}
		}
	}

	/**
	 * Shows the restored bank and card choices; each call also rewrites device.cardType via
	 * setSelectCardView.
	 */
	private void initSpinnerWindow() {
		setSelectBankView(device.seqBankNames, nBankSpinnerSelectedItemId);
		setSelectCardView(seqCardTypeShowNames, nCardSpinnerSelectedItemId);
	}

	/**
	 * Ignores a null list or an index past its end, leaving the current choice. The bank icon is
	 * hidden for the placeholder or when no resource id exists. Every accepted bank change
	 * rebuilds the card list and re-applies the card index through updateCardSpinner.
	 */
	private void setSelectBankView(String[] seqBankNames, int nBankSelectedItemId) {
		if ((seqBankNames == null) || (seqBankNames.length - 1 < nBankSelectedItemId)) {
			return;
		}
		nBankSpinnerSelectedItemId = nBankSelectedItemId;
		String strPosText = seqBankNames[nBankSpinnerSelectedItemId];

		this.textViewShowBank.setText(strPosText);

		if (nBankSelectedItemId <= 0) {
			this.imageViewbankImg.setVisibility(View.INVISIBLE);
		} else {
			int nBankResId = Util
					.getBankResId(device.seqBankCodes[nBankSpinnerSelectedItemId]);
			if (nBankResId == 0) {
				this.imageViewbankImg.setVisibility(View.INVISIBLE);
			} else {
				this.imageViewbankImg.setVisibility(View.VISIBLE);
				this.imageViewbankImg.setImageResource(nBankResId);
			}
		}
		initSeqCardTypeCodesAndNames(nBankSpinnerSelectedItemId);
		updateCardSpinner();
	}

	/**
	 * INDEX defaults to 0 when absent, and a negative value ignores the whole result. Choosing a
	 * bank first resets the card index to 0, so updateCardSpinner falls back to the placeholder.
	 */
	public void handleActivityResult(int nRequestCode, int nResultCode,
			Intent data) {
		String[] arrayOfStr = data.getStringArrayExtra("dataArray");
		int nIndex = data.getIntExtra("INDEX", 0);
		if(nIndex < 0)
		{
			return;
		}
		if (nRequestCode == REQUEST_TENPAY_INPUT) {
			device.strTenpayNetOrderPayBankEnryptInfo = data.getStringExtra("tenpay_user_info");
			device.setCardMobile(data.getStringExtra("tenpay_user_phone"));
			mainWindowContainer.changeToWindowState(23,
					true);
		} else if (nRequestCode == REQUEST_CHOOSE_BANK_TYPE) {
			this.nCardSpinnerSelectedItemId = 0;
			setSelectBankView(arrayOfStr, nIndex);
		} else if (nRequestCode == REQUEST_CHOOSE_CARD_TYPE) {
			setSelectCardView(arrayOfStr, nIndex);
		}
	}

	/**
	 * Keeps the current card index if the rebuilt list still has it, else uses 0; for example
	 * index 3 against a three-entry list falls back to 0.
	 */
	private void updateCardSpinner() {
		if ((nCardSpinnerSelectedItemId >= 0)
				&& (nCardSpinnerSelectedItemId < seqCardTypeShowNames.length)) {
			setSelectCardView(seqCardTypeShowNames, nCardSpinnerSelectedItemId);
		} else {
			setSelectCardView(seqCardTypeShowNames, 0);
		}
	}

	/**
	 * The bounds check uses the given name array, but the code is read from seqCardTypeCodes, so
	 * callers pass names parallel to those codes. The placeholder row sets device.cardType to -1.
	 */
	private void setSelectCardView(String[] cardArrayOfString, int nCardSelectedItemId) {
		if ((cardArrayOfString == null)
				|| (cardArrayOfString.length - 1 < nCardSelectedItemId)) {
			return;
		}
		nCardSpinnerSelectedItemId = nCardSelectedItemId;
		String strPosText = cardArrayOfString[nCardSpinnerSelectedItemId];

		this.textViewShowCard.setText(strPosText);

		int nCardType = seqCardTypeCodes[nCardSelectedItemId];

		device.cardType = nCardType;

		showCardData(nCardSpinnerSelectedItemId);
	}

	/**
	 * The placeholder changes nothing. With payType 3 the holder-detail block is hidden and the
	 * card type is not applied. Codes 2 and 0 hide the block and set payType 4, code 1 shows it
	 * and sets payType 1, and other codes only show it.
	 */
	private void showCardData(int nCardSpinnerSelectedItemId) {
		if (nCardSpinnerSelectedItemId == 0) {
			return;
		}
		if (device.payType == 3) {
			layoutCardInfo.setVisibility(View.GONE);
		} else {
			int nCardType = seqCardTypeCodes[nCardSpinnerSelectedItemId];

			if ((nCardType == 2) || (nCardType == 0)) {
				layoutCardInfo.setVisibility(View.GONE);

				device.cardType = nCardType;
				if (device.payType != 3) {
					device.payType = 4;
				}

			} else if (nCardType == 1) {
				layoutCardInfo.setVisibility(View.VISIBLE);

				device.cardType = nCardType;
				if (device.payType != 3) {
					device.payType = 1;
				} 
			} else {
				layoutCardInfo.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Saves the trimmed field text so initPayCenterData can restore it when the window is built
	 * again.
	 */
	public void hideWindow() {
		strViewCardName = editTextInputCardName.getText().toString().trim();
		strIdentity = editTextInputIdentity.getText().toString().trim();
		strInputMobile = editTextInputMobile.getText().toString().trim();
		strCardNo = editTextInputCardNo.getText().toString().trim();
		
	}

	/**
	 * 99 is the message code doPayCenter gives CommunicationThread, so the thread's reply is
	 * routed here; nHanleType 0 means success.
	 */
	public void handleCommand(int nMessageWhat, int nHanleType) {
		switch (nMessageWhat) {
		case 99:
			handleModifyUserNetPreOrdainCommand(nHanleType);
			break;
		default:
			break;
		}
	}

	/**
	 * On failure, the dialog shows device.error_msg followed by device.error_tip.
	 */
	private void handleBindCardToCardInfoCommand(int nHanleType) {
		if (nHanleType == 0) {
				doCollectUserClickReoprt(19);
				this.mainWindowContainer.changeToWindowState(
						23, true);
			
		} else {
			CommonDialog dialog_p = new CommonDialog(this.mainWindowContainer,
					2131361798, 2130903308, null, device.error_msg
							+ device.error_tip);
			dialog_p.show();
		}
	}

	/**
	 * A nonzero result shows the device error text. Zero clears the short-number flag, stores the
	 * card number as shown in the field, resets the inspect choice, and switches to window state
	 * 181.
	 */
	private void handleCreateTenpayShortNumberForEasyPayCommand(int nHanleType) {
		if (nHanleType != 0) {
			Util.alertInfoWithTip(this.mainWindowContainer, "", device.error_msg
					+ device.error_tip);
		} else {
			device.bNeedCreateTenpayShortNumberForEasyPay = false;
			
			Device.INSPECT_TYPE = 2;
			device.addCardStrCardNO = editTextInputCardNo.getText().toString().trim();
			CardPayState.inspectSelected = false;
			this.mainWindowContainer.changeToWindowState(
					181, true);
		}
	}

	/**
	 * Success copies nPayWay into nPayWayForControl, so a later doPayCenter with the same pay way
	 * skips the request. payType 1 goes to state 23, 4 or 5 reuses the short-number path, and any
	 * other value goes to state 181.
	 */
	private void handleModifyUserNetPreOrdainCommand(int nHanleType) {
		if (nHanleType == 0) {
			device.nPayWayForControl = device.nPayWay;
			if (device.payType == 1) {
				doCollectUserClickReoprt(20);
				this.mainWindowContainer.changeToWindowState(
						23, true);
			} else if ((device.payType == 4)
					|| (device.payType == 5)) {
				
					handleCreateTenpayShortNumberForEasyPayCommand(0);
				
			} else {
				Device.INSPECT_TYPE = 2;
				device.addCardStrCardNO = editTextInputCardNo.getText().toString().trim();
				CardPayState.inspectSelected = false;
				this.mainWindowContainer.changeToWindowState(
						181, true);
			}
		} else {
			Util.alertInfo(this.mainWindowContainer, device.error_msg
					+ device.error_tip);
		}
	}

	/**
	 * Clearing text via setText fires the matching watcher, which then hides that field's clear
	 * controls.
	 */
	public void doClick(int nViewId) {
		switch (nViewId) {
		case R.id.BT_select_bank_click:
			startChooseActivty(REQUEST_CHOOSE_BANK_TYPE);
			break;
		case R.id.BT_select_card_click:
			startChooseActivty(REQUEST_CHOOSE_CARD_TYPE);
			break;
		case R.id.BT_pay:
			doPayCenter();
			break;
		case R.id.BT_clear_cardname:
			editTextInputCardName.setText("");
			break;
		case R.id.BT_clear_cardno:
			editTextInputCardNo.setText("");
			break;
		case R.id.BT_clear_identity:
			editTextInputIdentity.setText("");
			break;
		case R.id.BT_clear_input_mobile:
			editTextInputMobile.setText("");
			break;
		default:
			;
		}
	}
	
	/**
	 * Checks in order: card number length (edit mode only), bank, card type, then holder details.
	 * Each failure alerts and returns, focusing the faulty field where one is named.
	 */
	private void doPayCenter(){
		strCardNo = editTextInputCardNo.getText().toString().trim();
		// Asterisks and dashes are dropped, so "6222-0212-3456-7890-123" gives 19 digits, which
		// passes the 15 to 19 range.
		strCardNo = strCardNo.replace("*", "");
		strCardNo = strCardNo.replace("-", "");
		if(editCardNoMode && ((strCardNo.length() < 15) || (strCardNo.length() > 19) ))
		{
			Util.alertInfo(mainWindowContainer,
					mainWindowContainer.getString(R.string.checkCardNo));
			editTextInputCardNo.requestFocus();
			return;
		}
		if (this.nBankSpinnerSelectedItemId == 0) {
			Util.alertInfo(
					this.mainWindowContainer,
					this.mainWindowContainer
							.getString(R.string.selectCardBank));
			return;
		}
		if (this.nCardSpinnerSelectedItemId == 0) {
			Util.alertInfo(
					this.mainWindowContainer,
					this.mainWindowContainer
							.getString(R.string.selectCardType));
			return;
		} else {

			// 对用户的选项进行赋值并进行判断
			int nCardType = seqCardTypeCodes[nCardSpinnerSelectedItemId];

			device.cardType = nCardType;
			device.card_type_name = seqCardTypeShowNames[nCardSpinnerSelectedItemId];

			// The chosen type, bank code and bank name are written to device before the holder
			// checks, so they stay set even if a later check fails.
			device.setCardType(nCardType);

			device.setCardBank(device.seqBankCodes[nBankSpinnerSelectedItemId]);

			device.card_bank_name = device.seqBankNames[nBankSpinnerSelectedItemId];
			device.card_bank_code = device.seqBankCodes[nBankSpinnerSelectedItemId];
			device.setCardBankName(device.card_bank_name);

			this.strViewCardName = editTextInputCardName.getText()
					.toString().trim();

			this.strIdentity = editTextInputIdentity.getText().toString()
					.trim();
			// A typed card number becomes the device's card data, with its display text built by
			// Util.createCardIdShowText.
			if(editCardNoMode)
			{
				device.nLeShuaDeviceVersion = 150;
				device.setLeShuaDeviceVerion(150);
				String cardIdShowText = Util.createCardIdShowText(strCardNo);
				device.setLeShuaDevice2CardData(cardIdShowText, strCardNo);
			}

			// Name, identity and mobile are required only when payType is not 3, 4 or 5.
			if ((device.payType != 3)
					&& (device.payType != 4)
					&& (device.payType != 5)) {
				if ((this.strViewCardName.length() == 0)) {
					Util.alertInfo(
							this.mainWindowContainer,
							this.mainWindowContainer
									.getString(R.string.inputCardName));
					editTextInputCardName.requestFocus();
					return;
				}

				// The length gate lets 15 to 18 characters through, but the pattern accepts only
				// 15 digits, or 17 digits plus one letter or digit; a 16-character value passes
				// the gate and fails the pattern.
				int length = this.strIdentity.length();
				if(length < 15 || length > 18){
					Util.alertInfo(
							this.mainWindowContainer,
							this.mainWindowContainer.getResources().getString(R.string.inputCardIdentity));
					editTextInputIdentity.requestFocus();
					return;
				}
		    	Pattern pattern = Pattern.compile("^\\d{15}(\\d{2}[A-Za-z0-9])?$");
		    	Matcher matcher = pattern.matcher(this.strIdentity);
		    	if(!matcher.matches()){
		    		Util.alertInfo(
							this.mainWindowContainer,
							this.mainWindowContainer.getResources().getString(R.string.inputCardIdentity));
					editTextInputIdentity.requestFocus();
		    		return;
		    	}
				
				this.strInputMobile = editTextInputMobile.getText().toString()
						.trim();
				// After dashes are removed the length must be 11 or 12, then the pattern needs an
				// optional leading 0, a 1, a digit 3 to 8, and nine more digits: "13812345678"
				// passes, "19812345678" fails.
				this.strInputMobile = strInputMobile.replace("-", "");
				int nMobile = strInputMobile.length();

				if (nMobile != 11 && nMobile != 12) {
					Util.alertInfo(
							this.mainWindowContainer,
							this.mainWindowContainer
									.getString(R.string.checkMobile));
					editTextInputMobile.requestFocus();
					return;
				}
		    	pattern = Pattern.compile("^[0]?(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9])\\d{8}$");
		    	matcher = pattern.matcher(this.strInputMobile);
		    	if(!matcher.matches()){
					Util.alertInfo(
							this.mainWindowContainer,
							this.mainWindowContainer
									.getString(R.string.checkMobile));
					editTextInputMobile.requestFocus();
		    		return;
		    	}

				device.setCardIdentity(this.strIdentity);
				device.setCardMobile(this.strInputMobile);
				device.setCardName(this.strViewCardName);

			}
			// Hides the soft keyboard only when a focused view with a window token exists, before
			// any window switch or progress dialog.
			if ((this.mainWindowContainer.getCurrentFocus() != null)
					&& (this.mainWindowContainer.getCurrentFocus()
							.getWindowToken() != null)) {
				InputMethodManager mInputMethodManager = (InputMethodManager) this.mainWindowContainer
						.getSystemService("input_method");
				mInputMethodManager.hideSoftInputFromWindow(
						this.mainWindowContainer.getCurrentFocus()
								.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// This pairing is refused with an alert, matching the tip set in initWindow.
			if ((device.payType == 3)
					&& (device.cardType == 1)) {
				Util.alertInfo(
						mainWindowContainer,
						"十分抱歉，订单支付暂时不支持借记卡电话支付，请换张卡再试。");
			} else if (device.payType == 1) {

				// If a request with this pay way already succeeded, it goes straight to state 23;
				// otherwise it records the pay way, shows a cancelable progress dialog and sends
				// message 99, whose reply reaches handleModifyUserNetPreOrdainCommand.
				if ((device.nPayWayForControl == 2)
						|| (device.nPayWayForControl == 8)
						) {
					doCollectUserClickReoprt(20);
					mainWindowContainer.changeToWindowState(
							23, true);
				} else {
					device.nPayWay = 2;
					mainWindowContainer.showCancelableProgressDialog(
							mainWindowContainer
									.getString(R.string.inputParam),
							mainWindowContainer.getString(R.string.sending));
					new CommunicationThread(device, mainWindowContainer.handler,
							99).start();
				}
			} else if ((device.payType == 4)
					|| (device.payType == 5)) {

				if ((device.nPayWayForControl == 8)
						|| (device.nPayWayForControl == 8)) {

					handleCreateTenpayShortNumberForEasyPayCommand(0);
				} else {
					device.nPayWay = 8;
					this.mainWindowContainer.showCancelableProgressDialog(
							this.mainWindowContainer
									.getString(R.string.inputParam),
							this.mainWindowContainer
									.getString(R.string.sending));
					new CommunicationThread(device, this.mainWindowContainer.handler,
							99).start();
				}
			} else {
				if ((device.nPayWayForControl == 8)
						|| (device.nPayWayForControl == 8)) {
					Device.INSPECT_TYPE = 2;
					device.addCardStrCardNO = editTextInputCardNo.getText().toString().trim();
					CardPayState.inspectSelected = false;
					this.mainWindowContainer.changeToWindowState(
							181, true);
				} else {
					device.nPayWay = 8;
					this.mainWindowContainer.showCancelableProgressDialog(
							this.mainWindowContainer
									.getString(R.string.inputParam),
							this.mainWindowContainer
									.getString(R.string.sending));
					new CommunicationThread(device, this.mainWindowContainer.handler,
							99).start();
				}
			}
		}

	}

	/**
	 * The card list is rebuilt from the current bank first, so with no bank chosen it holds only
	 * the placeholder and no chooser opens; any list of one entry or fewer is skipped. Bank icons
	 * are always attached, but the chooser gets flagShowImage true only for banks.
	 */
	private void startChooseActivty(int nRequestCode) {
		String[] arrayOfStr = null;
		Intent localIntent = null;
		String strTitle = "";
		boolean bShowImage = false;
		if (nRequestCode == REQUEST_CHOOSE_BANK_TYPE) {
			arrayOfStr = device.seqBankNames;
			strTitle = "选择银行类型";
			bShowImage = true;
		} else if (nRequestCode == REQUEST_CHOOSE_CARD_TYPE) {
			initSeqCardTypeCodesAndNames(nBankSpinnerSelectedItemId);
			arrayOfStr = seqCardTypeShowNames;
			strTitle = "选择卡类型";
		}
		if ((arrayOfStr == null) || (arrayOfStr.length <= 1)) {
			return;
		}
		localIntent = new Intent();
		Bundle localBundle = new Bundle();
		localBundle.putBoolean("flagShowImage", bShowImage);
		localBundle.putStringArray("dataArray", arrayOfStr);
		localBundle.putIntArray("imageIdArray", this.bankImgSrcId);
		localBundle.putString("titleName", strTitle);
		localIntent.putExtras(localBundle);
		localIntent.setClass(this.mainWindowContainer,
				SelectChooseItemActivity.class);
		this.mainWindowContainer.startActivityForResult(localIntent, nRequestCode);
	}

	/**
	 * Reads a five-character mask under key prefix_cardType. Each '1' adds, by position, name,
	 * cre_id, phone, cvv and date, and the trailing '|' is cut; "10100" gives "name|phone". A mask
	 * with no '1' restores the full list. A missing key or another length gives the full list, or
	 * "name|cre_id|phone" for type 4.
	 */
	private String getShowTenpayInputValue(int nCardType, String strKeyPrefix) {
		String strTenpayInputValue = "name|cvv|date|cre_id|phone";
		String strKey = strKeyPrefix + "_" + nCardType;
		if ((device.showTenpayInputItems == null)
				|| (device.showTenpayInputItems.get(strKey) == null)) {
			if (nCardType == 4) {
				strTenpayInputValue = "name|cre_id|phone";
			}
		} else {
			char[] chsTenpayInputValue = device.showTenpayInputItems.get(strKey).toCharArray();
			if (chsTenpayInputValue.length == 5) {
				strTenpayInputValue = "";
				for (int i = 0; i < chsTenpayInputValue.length; i++) {
					if (chsTenpayInputValue[i] == '1') {
						if (i == 0) {
							strTenpayInputValue = strTenpayInputValue + "name|";
						} else if (i == 1) {
							strTenpayInputValue = strTenpayInputValue
									+ "cre_id|";
						} else if (i == 2) {
							strTenpayInputValue = strTenpayInputValue + "phone|";
						} else if (i == 3) {
							strTenpayInputValue = strTenpayInputValue + "cvv|";
						} else if (i == 4) {
							strTenpayInputValue = strTenpayInputValue + "date|";
						}
					}
				}
				int nTenpayInputValueLength = strTenpayInputValue.length();
				if (nTenpayInputValueLength != 0) {
					strTenpayInputValue = strTenpayInputValue.substring(0,
							nTenpayInputValueLength - 1);
				} else {
					strTenpayInputValue = "name|cvv|date|cre_id|phone";
				}
			} else if (nCardType == 4) {
				strTenpayInputValue = "name|cre_id|phone";
			}
		}
		return strTenpayInputValue;
	}

}
