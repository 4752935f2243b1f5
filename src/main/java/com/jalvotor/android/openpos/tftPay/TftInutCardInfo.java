/*
 * Collects a bank card number together with its bank and card type, then hands them on to a
 * confirmation window. initWindow binds the views and installs a text watcher that enables the
 * next button once 14 digits are typed and, from six digits on, looks the bank and type up through
 * CardTypeBank. The bank and type can also be picked in SelectChooseItemActivity, whose result
 * comes back through handleActivityResult. All paths share nBankSpinnerSelectedItemId,
 * nCardSpinnerSelectedItemId and the parallel seqCardTypeCodes and seqCardTypeShowNames arrays,
 * which are rebuilt whenever the bank changes. The static editMode and showMode fields have to be
 * set before initWindow runs to show a fixed, read-only card, and doNext validates the choices and
 * copies them into device.
 */
package com.jalvotor.android.openpos.tftPay;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.CardTypeBank;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.SelectChooseItemActivity;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.openpos.Util;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.io.IOException;
import java.io.InputStream;

public class TftInutCardInfo extends TabContent {
	public TftInutCardInfo(Context _context, MainWindowContainer mainWindowObj) {
		super(_context, mainWindowObj, R.layout.layout_tft_input_card_and_bank);
	}

	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.button_xbase_1:
			doNext();
			break;
		case R.id.button_wb_step_3_select_bank:
			startChooseActivty(REQUEST_CHOOSE_BANK_TYPE);
			break;
		case R.id.button_add_card_yc_tenpay_input_clear:
			editTextInputCardNo.setText("");
			break;
		case R.id.button_add_card_yc_tenpay_select_card_type:
			startChooseActivty(REQUEST_CHOOSE_CARD_TYPE);
			break;
		default:
			break;
		}
	}

	Button buttonClearInputCardNo;
	EditText editTextInputCardNo;
	Button buttonNext;
	private Button buttonSelectBank;
	private ImageView imageViewbankImg;
	private TextView textViewShowBank;
	private TextView textViewShowCard;
	private Button buttonSelectCard;

	/**
	 * Request codes passed to startActivityForResult; they must stay distinct so
	 * handleActivityResult can tell which chooser answered.
	 */
	public static int REQUEST_TENPAY_INPUT = 0;
	public static int REQUEST_CHOOSE_BANK_TYPE = 10;
	public static int REQUEST_CHOOSE_CARD_TYPE = 20;
	public static int REQUEST_MY_SCAN_CODE = 100;
	private String[] seqCardTypeShowNames;
	private int[] seqCardTypeCodes;
	public int nBankSpinnerSelectedItemId;
	public int nCardSpinnerSelectedItemId;
	private String strCardNo;
	private TopBar topBar;
	ImageView imageViewClearInputCardNo;
	private RelativeLayout layoutConfirmCardInfo;		///确认卡号页面布局
	private ImageView imageViewShowBank;
	private ImageView imageViewShowCard;
	private RelativeLayout showFirstTextLayout;			//显示银行信息的Layout
	/**
	 * Static, so the mode is shared by every instance and is read when initWindow calls
	 * initViewByMode; when false the text watcher returns at once and the bank and card type come
	 * from the three showMode fields below.
	 */
	public static boolean editMode = true;				//默认是处于修改输入卡号模式，false表示输入界面是固定卡号界面，不允许更改卡号
	public static String showModeCardNo;				//固定显示的卡号，不可以修改
	public static String showModeBankCode;				//固定显示的银行的代码，无法修改
	public static int showModeCardType;					//固定显示的卡类型，无法修改

	@Override
	public void handleCommand(int what, int arg2) {

	}

	@Override
	public void hideWindow() {
		// Keeps the typed number so initInputTenpayStoreView can put it back when the window is
		// built again.
		strCardNo = editTextInputCardNo.getText().toString().trim();
	}

	@Override
	public void initWindow() {

		topBar = (TopBar) mainWindowContainer.findViewById(R.id.top_bar);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void leftBtnClick() {
				mainWindowContainer.backFormWindowState();
			}

			@Override
			public void rightBtn2Click() {

			}

			@Override
			public void rightBtn1Click() {

			}
		});
		editTextInputCardNo = (EditText) mainWindowContainer.findViewById(R.id.edittext_add_card_yc_tenpay_input);
		imageViewbankImg = (ImageView) mainWindowContainer.findViewById(R.id.imageview_wb_step3_show_bank_img);
		textViewShowBank = (TextView) mainWindowContainer.findViewById(R.id.textview_wb_step_3_show_bankname);
		textViewShowCard = (TextView) mainWindowContainer.findViewById(R.id.textview_wb_step_3_show_cardtype);
		buttonSelectBank = (Button) mainWindowContainer.findViewById(R.id.button_wb_step_3_select_bank);
		buttonSelectBank.setOnClickListener(mainWindowContainer);
		buttonSelectCard = (Button) mainWindowContainer.findViewById(R.id.button_add_card_yc_tenpay_select_card_type);
		buttonSelectCard.setOnClickListener(mainWindowContainer);
		buttonNext = (Button) mainWindowContainer.findViewById(R.id.button_xbase_1);
		buttonNext.setOnClickListener(mainWindowContainer);
		buttonClearInputCardNo = (Button) mainWindowContainer.findViewById(R.id.button_add_card_yc_tenpay_input_clear);
		buttonClearInputCardNo.setOnClickListener(mainWindowContainer);
		imageViewClearInputCardNo = (ImageView) mainWindowContainer.findViewById(R.id.imageview_add_card_yc_tenpay_input_clear);
		buttonClearInputCardNo.setVisibility(View.GONE);
		imageViewClearInputCardNo.setVisibility(View.GONE);
		// Cleared before the watcher is added, so the number restored by initInputTenpayStoreView
		// triggers bank detection again.
		bGetBankType = false;
		layoutConfirmCardInfo = (RelativeLayout) mainWindowContainer.findViewById(R.id.confirm_card_layout_wb_step3);
		imageViewShowBank = (ImageView) mainWindowContainer.findViewById(R.id.imageview_wb_step_3_show_right_arrow);
		imageViewShowCard = (ImageView) mainWindowContainer.findViewById(R.id.imageview_wb_step_3_show_card_right_arrow);
		showFirstTextLayout = (RelativeLayout) mainWindowContainer.findViewById(R.id.layout_wb_step_3_select_card_and_show_bankname);
		editTextInputCardNo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

                // In read-only mode the number set by initViewByMode must not re-run detection or
                // change the next button.
                if(editMode == false){
                    return;
                }
				String cardNo = editTextInputCardNo.getText().toString().trim();
				if (cardNo.length() <= 0) {
					buttonClearInputCardNo.setVisibility(View.GONE);
					imageViewClearInputCardNo.setVisibility(View.GONE);
					buttonNext.setBackgroundResource(R.drawable.xml_button_icon_xbase_1_press_title_unable);
					buttonNext.setClickable(false);
				} else {
					// Spaces are removed before counting, so "6222 0212 3456 78" counts as 14
					// digits and enables next, while 13 digits keep it disabled.
					String new_card_no = cardNo.replace(" ", "");
					if (new_card_no.length() < 14) {
						buttonNext.setBackgroundResource(R.drawable.xml_button_icon_xbase_1_press_title_unable);
						buttonNext.setClickable(false);
					} else {
						buttonNext.setBackgroundResource(R.drawable.xml_button_icon_xbase_1_press_title);
						buttonNext.setClickable(true);
					}

					buttonClearInputCardNo.setVisibility(View.VISIBLE);
					imageViewClearInputCardNo.setVisibility(View.VISIBLE);
					if (!Util.IsStringSeparated(cardNo, ' ')) {
						showEditText(editTextInputCardNo, before, count, EDIT_TEXT_TYPE_BANK_BLANK);
					}
					// Detection needs at least six digits; below that the flag is reset, so
					// deleting back under six and typing again repeats the lookup, while at six or
					// more it runs only once.
					cardNo = cardNo.replace("-", "").replace(" ", "");
					if (cardNo.length() < 6) {
						bGetBankType = false;

                    } else if (bGetBankType == false) {
                        // The lookup result is read with index 0 as the card type code and index 2
                        // as the bank code; nothing is detected until the device bank list exists.
                        String temp[] = CardTypeBank.getCardBankAndType(cardNo);
                        if (temp != null && device.seqBankCodesForTft != null) {
                            bGetBankType = true;

                            String bankCode = temp[2];

                            int cardType = Integer.parseInt(temp[0]);

                            initCardInfo(bankCode, cardType);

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
        // Built in the same order as device.seqBankCodesForTft, so each logo id lines up with the
        // bank name at the same index in the chooser.
        bankImgSrcId = getBankResIdArray(device.seqBankCodesForTft);
		initInputTenpayStoreView();
		initViewByMode();
		initSpinnerWindow();
	}
	/**
	 * Matches the bank code case-insensitively and falls back to index 0 when it is absent.
	 * setSelectBankView rebuilds the card type arrays for the new bank before the card type search
	 * runs, so the search covers that bank's types; an unknown type leaves index 0.
	 */
	final void initCardInfo(String bankCode, int cardType){
		nBankSpinnerSelectedItemId = 0;
		for (int m = 0; m < device.seqBankCodesForTft.length; m++) {
			if (bankCode.equalsIgnoreCase(device.seqBankCodesForTft[m])) {
				nBankSpinnerSelectedItemId = m;
				break;
			}
		}
		setSelectBankView(device.seqBankNamesForTft, nBankSpinnerSelectedItemId);
		nCardSpinnerSelectedItemId = 0;
		for (int n = 0; n < seqCardTypeCodes.length; n++) {
			if (seqCardTypeCodes[n] == cardType) {
				nCardSpinnerSelectedItemId = n;
				break;
			}
		}
		setSelectCardView(seqCardTypeShowNames, nCardSpinnerSelectedItemId);
	}
	/**
	 * True once a bank lookup has been done for the current number, which stops the watcher from
	 * overwriting the user's choice on each keystroke.
	 */
	boolean bGetBankType = false;

	private void startChooseActivty(int type) {
		String[] dataArray = null;
		String titleName = "";
		boolean isShowImag = false;
		if (type == REQUEST_CHOOSE_BANK_TYPE) {
			dataArray = device.seqBankNamesForTft;
			titleName = "选择银行类型";
			isShowImag = true;
		} else if (type == REQUEST_CHOOSE_CARD_TYPE) {
			// The card type list depends on the chosen bank, so it is rebuilt before being shown.
			initSeqCardTypeCodesAndNames(nBankSpinnerSelectedItemId);
			dataArray = seqCardTypeShowNames;
			titleName = "选择卡类型";
			isShowImag = false;
		}
		// A list of one entry holds only the placeholder at index 0, so with no bank chosen the
		// card type chooser does not open.
		if (dataArray == null || dataArray.length <= 1) {
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putBoolean("flagShowImage", isShowImag);
		// The first row in these lists is the index 0 entry that doNext rejects, and this flag is
		// passed to the chooser together with it.
		bundle.putBoolean("flagHideFirstRow", true);

		bundle.putStringArray("dataArray", dataArray);
		bundle.putIntArray("imageIdArray", bankImgSrcId);
		bundle.putString("titleName", titleName);
		intent.putExtras(bundle);
		intent.setClass(mainWindowContainer, SelectChooseItemActivity.class);
		// The request code doubles as the chooser type, so handleActivityResult can route the
		// answer.
		mainWindowContainer.startActivityForResult(intent, type);
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {

                if (requestCode == REQUEST_MY_SCAN_CODE) {
                        return;
                }
                String[] sessArray = data.getStringArrayExtra("dataArray");
                // A missing INDEX extra reads as 0, the placeholder entry.
                int indexSelect = data.getIntExtra("INDEX", 0);
                if (indexSelect >= 0) {
                        if (requestCode == REQUEST_TENPAY_INPUT) {
                                device.strTenpayNetOrderPayBankEnryptInfo = data.getStringExtra("tenpay_user_info");
                                device.setCardMobile(data.getStringExtra("tenpay_user_phone"));
                                callPayForTenpayNetOrderThread();
                        } else if (requestCode == REQUEST_CHOOSE_BANK_TYPE) {
                                // The previous card type index belonged to the old bank, so it is
                                // reset to 0 before the bank view re-applies the card selection.
                                nCardSpinnerSelectedItemId = 0;
                                setSelectBankView(sessArray, indexSelect);
                        } else if (requestCode == REQUEST_CHOOSE_CARD_TYPE) {
                                setSelectCardView(sessArray, indexSelect);
                        }
                }

	}

	@Override
	public void onResume() {

	}

	/**
	 * The argument is a bank index; callers pass nBankSpinnerSelectedItemId. Index 0 gives only
	 * the placeholder with code -1. A bank with no entry in seqCardTypesForTft gets the
	 * placeholder plus one type with code 2. Otherwise the bank's codes move up one slot behind
	 * -1, so {1, 2} becomes {-1, 1, 2}, and the names are looked up in cardTypeNames under the
	 * keys "-1", "1" and "2".
	 */
	private void initSeqCardTypeCodesAndNames(int nCardSpinnerSelectedItemId) {
		if (nCardSpinnerSelectedItemId < 0 || nCardSpinnerSelectedItemId > device.seqBankNamesForTft.length) {
			return;
		}
		if (nCardSpinnerSelectedItemId == 0) {
			seqCardTypeShowNames = new String[1];
			seqCardTypeShowNames[0] = "请选择卡类型";
			seqCardTypeCodes = new int[1];
			seqCardTypeCodes[0] = -1;
		} else {
			String bankCode = device.seqBankCodesForTft[nCardSpinnerSelectedItemId];
			int[] tempCardType = device.seqCardTypesForTft.get(bankCode);
			if (tempCardType == null) {
				seqCardTypeShowNames = new String[2];
				seqCardTypeShowNames[0] = "请选择卡类型";
				seqCardTypeShowNames[1] = "信用卡快捷支付";
				seqCardTypeCodes = new int[2];
				seqCardTypeCodes[0] = -1;
				seqCardTypeCodes[1] = 2;
			} else {
				seqCardTypeCodes = new int[tempCardType.length + 1];
				System.arraycopy(tempCardType, 0, seqCardTypeCodes, 1, tempCardType.length);
				seqCardTypeCodes[0] = -1;
				seqCardTypeShowNames = new String[seqCardTypeCodes.length];
				for (int i = 0; i < seqCardTypeCodes.length; i++) {
					seqCardTypeShowNames[i] = device.cardTypeNames.get(String.valueOf(seqCardTypeCodes[i]));
				}
			}
		}
	}
	private int[] bankImgSrcId;
    /**根据设备的银行代码生成相应银行图标id数组
     *
     * @param cardBankCode
     * @return
     */
    public int [] getBankResIdArray(String[] cardBankCode){
        // Returns an array of the same length as the input, each entry taken from
        // Util.getBankResId for the code at that index.
        int [] imgIdArray = new int[cardBankCode.length];
        for (int i = 0; i < cardBankCode.length; i++){
            imgIdArray[i] = Util.getBankResId(cardBankCode[i]);
        }
        return imgIdArray;
    }
	private void initInputTenpayStoreView() {
		// Puts back the number saved by hideWindow or doNext; in edit mode this fires the text
		// watcher.
		editTextInputCardNo.setText(strCardNo);
	}

	private void initSpinnerWindow() {
		// Re-applies the stored bank and card type indexes so the labels and device.cardType match
		// them after the views are rebuilt.
		setSelectBankView(device.seqBankNamesForTft, nBankSpinnerSelectedItemId);
		setSelectCardView(seqCardTypeShowNames, nCardSpinnerSelectedItemId);

	}

    /**
     * 根据editMode模式来初始化界面，可以更改卡号还是只读界面
     *
     */
	private void initViewByMode(){
        // Read-only mode blocks focus and the choosers and hides the arrow icons before filling in
        // the fixed number, bank and type.
        if(editMode == false){
            editTextInputCardNo.setFocusable(false);
            buttonSelectBank.setClickable(false);
            buttonSelectCard.setClickable(false);
            imageViewShowBank.setVisibility(View.INVISIBLE);
            imageViewShowCard.setVisibility(View.INVISIBLE);
            editTextInputCardNo.setText(showModeCardNo);
            initCardInfo(showModeBankCode, showModeCardType);
        }else{
            editTextInputCardNo.setFocusable(true);
            buttonSelectBank.setClickable(true);
            buttonSelectCard.setClickable(true);
            imageViewShowBank.setVisibility(View.VISIBLE);
            imageViewShowCard.setVisibility(View.VISIBLE);
            // Refreshing the bank view also rebuilds the card type arrays that initSpinnerWindow
            // reads next.
            setSelectBankView(device.seqBankNamesForTft, nBankSpinnerSelectedItemId);
        }

    }

    /**通过文件名获得assets中的图标文件的drawable资源对象
	 * @param filename 文件名
	 * @return Drawable
	 */
	public static Drawable retrieveFileFromAssets(Context context, String filename) {
		// Returns null when opening or reading the asset throws IOException.
		Drawable drawable = null;
		try {
			InputStream is = context.getAssets().open(filename);
			drawable = Drawable.createFromStream(is, "a");
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawable;
	}
	/**
	 * 设置银行信息显示框内容
	 * @param nBankSpinnerSelectedItemId
	 */
	private void setSelectBankView(String BankNames[], int nBankSpinnerSelectedItemId) {
		// A null list or an index past its end is ignored and leaves the current selection
		// unchanged.
		if (BankNames == null || BankNames.length - 1 < nBankSpinnerSelectedItemId) {
			return;
		}
		this.nBankSpinnerSelectedItemId = nBankSpinnerSelectedItemId;
		String bankName = BankNames[this.nBankSpinnerSelectedItemId];
		textViewShowBank.setText(bankName);
		// Index 0 is the no-bank entry and shows no logo; a resource id of 0 from
		// Util.getBankResId also means no logo.
		if (nBankSpinnerSelectedItemId <= 0) {
			imageViewbankImg.setVisibility(View.INVISIBLE);
		} else {
			int resId = Util.getBankResId(device.seqBankCodesForTft[this.nBankSpinnerSelectedItemId]);
			if (resId == 0) {
				imageViewbankImg.setVisibility(View.INVISIBLE);
			} else {
				imageViewbankImg.setVisibility(View.VISIBLE);
				imageViewbankImg.setImageResource(resId);
			}
		}
		// Changing the bank rebuilds the card type list and then re-checks that the current card
		// type index still fits it.
		initSeqCardTypeCodesAndNames(nBankSpinnerSelectedItemId);
		updateCardSpinner();
	}

	private void updateCardSpinner() {
		// Keeps the card type index while it fits the new list and otherwise falls back to the
		// placeholder: index 3 against a two-entry list becomes 0.
		if (nCardSpinnerSelectedItemId >= 0 && nCardSpinnerSelectedItemId < seqCardTypeShowNames.length) {
			setSelectCardView(seqCardTypeShowNames, nCardSpinnerSelectedItemId);
		} else {
			setSelectCardView(seqCardTypeShowNames, 0);
		}
	}
	/**
	 * 设置卡类型信息显示内容
	 * @param CardNames
	 * @param nCardSpinnerSelectedItemId
	 */
	private void setSelectCardView(String CardNames[], int nCardSpinnerSelectedItemId) {
		if (CardNames == null || CardNames.length - 1 < nCardSpinnerSelectedItemId) {
			return;
		}
		this.nCardSpinnerSelectedItemId = nCardSpinnerSelectedItemId;
		String cardName = CardNames[this.nCardSpinnerSelectedItemId];
		textViewShowCard.setText(cardName);
		// Assumes seqCardTypeCodes matches CardNames, and writes the code to device.cardType at
		// once, so choosing the placeholder stores -1.
		int cardType = seqCardTypeCodes[this.nCardSpinnerSelectedItemId];
		device.cardType = cardType;

	}

	private void doNext() {
		try {
			// Hides the soft keyboard first, but only if some view has focus and is attached to a
			// window.
			if ((mainWindowContainer.getCurrentFocus() != null)
					&& (mainWindowContainer.getCurrentFocus().getWindowToken() != null))
				((InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			strCardNo = editTextInputCardNo.getText().toString().trim();
			// Asterisks, dashes and spaces are stripped, so "6222-0212-3456-7890" becomes 16
			// digits and passes the 14 to 20 check. That check only applies in edit mode, because
			// in read-only mode the number comes from showModeCardNo.
			strCardNo = strCardNo.replace("*", "");
			strCardNo = strCardNo.replace("-", "");
			strCardNo = strCardNo.replace(" ", "");
			if ((editMode) && ((strCardNo.length() < 14) || (strCardNo.length() > 20))) {
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.yc_tenpay_input_card_number_alert));
				editTextInputCardNo.requestFocus();
				return;
			}
			// Index 0 is the placeholder in both lists, so each must have a real choice before the
			// data is stored.
			if (nBankSpinnerSelectedItemId == 0) {
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.alert_choose_bank));
				return;
			}
			if (nCardSpinnerSelectedItemId == 0) {
				Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(R.string.alert_choose_card_type));
				return;
			}
			// Both indexes are known to be non-zero here, and the bank index selects the same
			// position in the bank codes and the bank names.
			int selectedCardType = seqCardTypeCodes[nCardSpinnerSelectedItemId];
			device.cardType = selectedCardType;
			device.card_type_name = seqCardTypeShowNames[nCardSpinnerSelectedItemId];
			device.setCardType(selectedCardType);
			device.setCardBank(device.seqBankCodesForTft[nBankSpinnerSelectedItemId]);
			device.card_bank_name = device.seqBankNamesForTft[nBankSpinnerSelectedItemId];
			device.card_bank_code = device.seqBankCodesForTft[nBankSpinnerSelectedItemId];
			device.setCardBankName(device.card_bank_name);
			doAddCardConfirm();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void doAddCardConfirm() {

		// The version value is written both to the field and through the setter.
		device.nLeShuaDeviceVersion = 150;
		device.setLeShuaDeviceVerion(150);

		// Builds a display form of the cleaned number with Util.createCardIdShowText and passes it
		// to the device along with the raw digits, then switches the container to the next window
		// state.
		String strCardFinance = Util.createCardIdShowText(strCardNo);

		device.setLeShuaDevice2CardData(strCardFinance, strCardNo);
		device.addCardStrCardNO = strCardNo;
		mainWindowContainer.changeToWindowState(186, true);

		return;
	}
}
