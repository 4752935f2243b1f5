/*
 * Collects a bank card number, bank and card type on one screen and, once the checks pass, writes
 * them into device and switches to the next window. Bank and card type are picked in a separate
 * selector activity whose result comes back through handleActivityResult. Card types depend on the
 * bank, so every bank change goes through showBank, which rebuilds the card type arrays before
 * showing a type. CardNoTextWatcher can fill bank and type from the typed digits through
 * applyRecognizedCard. The static fields inputEnabled, savedCardNo, savedCardType and
 * savedBankCode are shared by all instances and read in initWindow, so they must be set before the
 * window is initialised; with input disabled the saved values are shown read-only.
 */
package com.jalvotor.android.openpos.cardinput;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.SelectChooseItemActivity;
import com.jalvotor.android.widget.topBar.TopBar;

import java.io.IOException;
import java.io.InputStream;

/**
 * Card information collection window.
 */
public class CardInfoWindow2 extends BaseWindow {

    /** Intent request code for Tenpay payment. */
    public static int REQUEST_TENPAY = 0;
    /** Intent request code for bank selection. */
    public static int REQUEST_SELECT_BANK = 10;
    /** Intent request code for card type selection. */
    public static int REQUEST_SELECT_CARD_TYPE = 20;
    /** Request code whose results are ignored. */
    public static int REQUEST_SELECT_FINISHED = 100;

    /** Whether card information input is enabled. */
    public static boolean inputEnabled = true;
    /** Pre-filled card number. */
    public static String savedCardNo = null;
    /** Pre-filled card type. */
    public static int savedCardType = 0;
    /** Pre-filled bank code. */
    public static String savedBankCode = null;

    /** Top bar. */
    private TopBar topBar;

    private RelativeLayout firstTextLayout;

    private RelativeLayout confirmLayout;

    /** Card number input field. */
    EditText cardNoInput;

    /** ICON indicating input content cleared action. */
    ImageView clearIcon;

    /** The button of clearing input content. */
    Button clearButton;

    /** Confirm button. Proceed to the next page. */
    Button nextButton;
    /**
     * Clickable only while inputEnabled; applyEditableState sets it.
     */
    private Button selectBankButton;
    /** Bank name to display. */
    private TextView bankNameText;
    private Button selectCardTypeButton;
    /** Card type name to display. */
    private TextView cardTypeText;
    /** Icon associated with bank. */
    private ImageView bankImage;
    /**
     * Selector indicators, visible only while card input is enabled.
     */
    private ImageView showBankIcon;
    private ImageView showCardIcon;
    /** Data source of bank icons. */
    private int[] bankImageIds;
    /** Card type text. */
    private String[] cardTypeNames;
    /** Card type value. */
    private int[] cardTypeValues;
    /** Specifies whether the POS automatically recognizes the input card number. */
    boolean autoRecognized = false;

    /** Index of the selected card type. */
    public int cardTypeIndex;
    /** Index of the selected bank. */
    public int bankIndex;

    /**
     * Card number entered by customers.
     */
    private String cardNo;

    /**
     * Constructor.
     *
     * @param context Context object (for this case, pass the MainWindowContainer object).
     * @param window MainWindowContainer object.
     */
    public CardInfoWindow2(Context context, MainWindowContainer window) {
        super(context, window, R.layout.tft_input_card_info);
    }

    @Override
    public void initWindow() {
        topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        // The top bar's back button returns to the previous tab through CardInfoTopBarListener2.
        topBar.setTopBarClickListener(new CardInfoTopBarListener2(this));

        cardNoInput = (EditText) mainWindowContainer.findViewById(R.id.editTextInputCardNo);
        bankImage = (ImageView)mainWindowContainer.findViewById(R.id.imageViewbankImg);
        bankNameText = (TextView)mainWindowContainer.findViewById(R.id.textViewShowBank);
        cardTypeText = (TextView)mainWindowContainer.findViewById(R.id.textViewShowCard);
        selectBankButton = (Button)mainWindowContainer.findViewById(R.id.buttonSelectBank);
        // Clicks go to mainWindowContainer as listener, not to this window; doClick switches on
        // the same view ids.
        selectBankButton.setOnClickListener(mainWindowContainer);
        selectCardTypeButton = (Button)mainWindowContainer.findViewById(R.id.buttonSelectCard);
        selectCardTypeButton.setOnClickListener(mainWindowContainer);
        nextButton = (Button) mainWindowContainer.findViewById(R.id.buttonNext);
        nextButton.setOnClickListener(mainWindowContainer);

        clearButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputCardNo);
        clearButton.setOnClickListener(mainWindowContainer);
        clearIcon = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputCardNo);
        // Clear controls start hidden; CardNoTextWatcher shows them once the field holds text.
        clearButton.setVisibility(View.GONE);
        clearIcon.setVisibility(View.GONE);

        // Reset so that six or more digits typed on this showing trigger BIN recognition again.
        autoRecognized = false;

        confirmLayout = (RelativeLayout) mainWindowContainer.findViewById(R.id.layoutConfirmCardInfo);
        showBankIcon = (ImageView)mainWindowContainer.findViewById(R.id.imageViewShowBank);
        showCardIcon = (ImageView)mainWindowContainer.findViewById(R.id.imageViewShowCard);
        firstTextLayout = (RelativeLayout)mainWindowContainer.findViewById(R.id.showFirstTextLayout);

        // The watcher is installed before restoreCardNo, so putting text back runs it as if typed
        // and may auto-select bank and card type.
        cardNoInput.addTextChangedListener(new CardNoTextWatcher(this));
        // Icon ids line up index for index with device.seqBankCodesForTft and are sent to the
        // selector.
        bankImageIds = mapBankCodes(device.seqBankCodesForTft);

        restoreCardNo();

        // With input disabled this replaces the restored number with savedCardNo and selects the
        // saved bank and type.
        applyEditableState();

        refreshSelections();
    }

    /**
     * showBank must run first: it rebuilds cardTypeNames for bankIndex, which showCardType then
     * reads; with a null array showCardType would do nothing.
     */
    private void refreshSelections() {
        showBank(device.seqBankNamesForTft, bankIndex);
        showCardType(cardTypeNames, cardTypeIndex);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void hideWindow() {
        // Keeps the typed text so restoreCardNo can put it back the next time initWindow runs.
        cardNo = cardNoInput.getText().toString().trim();
    }

    @Override
    public void handleCommand(int command, int value) {
    }

    @Override
    public void doClick(int id) {
        // Ids not listed here are ignored.
        switch (id) {
            case R.id.buttonNext:
                submitCardNo();
                break;
            case R.id.buttonClearInputCardNo:
                cardNoInput.setText("");
                break;
            case R.id.buttonSelectBank:
                // The request code also selects the list type, so handleActivityResult can tell
                // bank results from card type results.
                openSelector(REQUEST_SELECT_BANK);
                break;
            case R.id.buttonSelectCard:
                openSelector(REQUEST_SELECT_CARD_TYPE);
                break;
        }
    }

    /**
     * Restore the card number.
     */
    private void restoreCardNo() {
        // cardNo is null until hideWindow or submitCardNo has stored a value.
        cardNoInput.setText(cardNo);
    }

    /**
     * Process the entered card information.
     */
    private void submitCardNo() {
        // Checks run in the order card number, bank, card type; each failure shows a dialog and
        // stops, and only when all pass are the choices copied into device and proceedToNext
        // called. Any exception is printed and swallowed.
        try {
            // The keyboard is hidden only when a focused view with a window token exists, since
            // hideSoftInputFromWindow needs that token.
            if (mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
                // Close the soft keyboard.
                InputMethodManager imm = (InputMethodManager)mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            // Remove invalid characters from the card number.
            cardNo = cardNoInput.getText().toString().trim();
            // Example: "6222 0212-3456 7890" becomes "6222021234567890", 16 digits, which passes
            // the 14 to 20 length check.
            cardNo = cardNo.replace("*", "");
            cardNo = cardNo.replace("-", "");
            cardNo = cardNo.replace(" ", "");
            // The length check applies only while inputEnabled; the read-only saved number skips
            // it.
            if (inputEnabled && (cardNo.length() < 14 || cardNo.length() > 20)) {
                CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.card_id_is_not_right));
                cardNoInput.requestFocus();
                return;
            }

            // Bank is mandatory.
            if (bankIndex == 0) {
                // bankIndex 0 counts as no bank chosen; the selector is told to hide that first
                // row.
                CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.bank_is_null));
                return;
            }

            // Card type is mandatory.
            if (cardTypeIndex == 0) {
                // cardTypeIndex 0 is the prompt row built by loadCardTypes, whose value is -1.
                CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.cardtype_is_null));
            }
            else {
                // cardTypeValues and cardTypeNames are parallel arrays from loadCardTypes;
                // bankIndex indexes the parallel seqBankCodesForTft and seqBankNamesForTft.
                int cardType = cardTypeValues[cardTypeIndex];
                device.cardType = cardType;
                device.card_type_name = cardTypeNames[cardTypeIndex];
                device.setCardType(cardType);
                device.setCardBank(device.seqBankCodesForTft[bankIndex]);
                device.card_bank_name = device.seqBankNamesForTft[bankIndex];
                device.card_bank_code = device.seqBankCodesForTft[bankIndex];
                device.setCardBankName(device.card_bank_name);

                proceedToNext();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives device both a masked and the raw card number, taken from the cleaned cardNo, so it
     * must run only after submitCardNo has set cardNo.
     */
    private void proceedToNext() {
        device.nLeShuaDeviceVersion = 150;
        device.setLeShuaDeviceVerion(150);
        String cardNoStr = CommonUtils.maskMiddleDigits(cardNo);
        device.setLeShuaDevice2CardData(cardNoStr, cardNo);
        device.addCardStrCardNO = cardNo;

        mainWindowContainer.switchToWindow(186, true);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing INDEX extra reads as 0, and a negative index is ignored.
        if (requestCode == REQUEST_SELECT_FINISHED || data == null) {
            return;
        }
        String[] dataArray = data.getStringArrayExtra("dataArray");
        int index = data.getIntExtra("INDEX", 0);
        if (index >= 0) {
            if (requestCode == REQUEST_TENPAY) {
                device.strTenpayNetOrderPayBankEnryptInfo = data.getStringExtra("tenpay_user_info");
                device.setCardMobile(data.getStringExtra("tenpay_user_phone"));
                callPayForTenpayNetOrderThread();
            } else if (requestCode == REQUEST_SELECT_BANK) {
                // Reset before showBank so refreshCardType shows row 0 of the new bank's list
                // instead of keeping an index from the old list.
                cardTypeIndex = 0;
                showBank(dataArray, index);
            } else if (requestCode == REQUEST_SELECT_CARD_TYPE) {
                // dataArray is the cardTypeNames sent by openSelector, so index also fits
                // cardTypeValues.
                showCardType(dataArray, index);
            }
        }
    }

    /**
     * Map bank images associated with bank codes.
     *
     * @param seqBankCodesForTft Bank codes.
     * @return Data source of bank icons.
     */
    public int[] mapBankCodes(String[] seqBankCodesForTft) {
        // Builds one icon id per code at the same index, storing whatever getBankIconResId
        // returns; showBank treats a 0 from it as no icon.
        int[] resultPicId = new int[seqBankCodesForTft.length];
        for (int i = 0; i < seqBankCodesForTft.length; i ++) {
            resultPicId[i] = CommonUtils.getBankIconResId(seqBankCodesForTft[i]);
        }
        return resultPicId;
    }

    /**
     * Display the bank/card type list dialog box.
     *
     * @param resultType Type: REQUEST_SELECT_BANK for bank; REQUEST_SELECT_CARD_TYPE for card type.
     */
    private void openSelector(int resultType) {
        // Bank lists come straight from device and show icons; card type lists are rebuilt for the
        // current bank first. Any other code leaves textArray null and returns.
        String[] textArray = null;
        boolean flagShowImage = false;
        String title = "";
        if (resultType == CardInfoWindow2.REQUEST_SELECT_BANK) {
            textArray = device.seqBankNamesForTft;
            title = "选择银行类型";
            flagShowImage = true;
        } else if (resultType == CardInfoWindow2.REQUEST_SELECT_CARD_TYPE) {
            loadCardTypes(bankIndex);
            textArray = cardTypeNames;
            title = "选择卡类型";
        }
        // A list of one entry or none holds at most the prompt row, so no selector opens; with
        // bankIndex 0 loadCardTypes leaves only the prompt, so the card type button does nothing
        // until a bank is chosen.
        if (textArray == null || textArray.length <= 1) {
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("flagShowImage", flagShowImage);
        bundle.putBoolean("flagHideFirstRow", true);
        bundle.putStringArray("dataArray", textArray);
        // Icon ids are sent with either list; only the bank list sets flagShowImage.
        bundle.putIntArray("imageIdArray",bankImageIds);
        bundle.putString("titleName", title);
        intent.putExtras(bundle);
        intent.setClass(mainWindowContainer, SelectChooseItemActivity.class);
        // resultType becomes the request code that handleActivityResult receives back.
        mainWindowContainer.startActivityForResult(intent, resultType);
    }

    /**
     * Load card type options.
     *
     * @param index Option index.
     */
    private void loadCardTypes(int index) {
        // Rebuilds cardTypeNames and cardTypeValues as parallel arrays whose row 0 is a prompt
        // with value -1; an index outside the check leaves both unchanged.
        if (index < 0 || index > device.seqBankNamesForTft.length) {
            return;
        }
        if (index == 0) {
            cardTypeNames = new String[1];
            cardTypeNames[0] = "请选择卡类型";
            cardTypeValues = new int[1];
            cardTypeValues[0] = -1;
        } else {
            // A bank's card types are looked up by its code in device.seqCardTypesForTft; with no
            // entry, a fixed two-row list with values -1 and 2 is used.
            String bankCode = device.seqBankCodesForTft[index];
            int[] typeCodes = device.seqCardTypesForTft.get(bankCode);
            if (typeCodes == null) { // Use the default settings.
                cardTypeNames = new String[2];
                cardTypeNames[0] = "请选择卡类型";
                cardTypeNames[1] = "信用卡快捷支付";
                cardTypeValues = new int[2];
                cardTypeValues[0] = -1;
                cardTypeValues[1] = 2;
            } else {
                // Example: type codes {1, 3} give values {-1, 1, 3} and names looked up under
                // "-1", "1" and "3" in device.cardTypeNames.
                cardTypeValues = new int[typeCodes.length + 1];
                System.arraycopy(typeCodes, 0, cardTypeValues, 1, typeCodes.length);
                cardTypeValues[0] = -1;
                cardTypeNames = new String[cardTypeValues.length];
                for (int i = 0; i < cardTypeValues.length; i++) {
                    cardTypeNames[i] = device.cardTypeNames.get(String.valueOf(cardTypeValues[i]));
                }
            }
        }
    }

    /**
     * Display the bank icon.
     *
     * @param dataArray Bank name.
     * @param index Option index
     */
    private void showBank(String[] dataArray, int index) {
        // A null array or an index past its end changes nothing.
        if (dataArray == null || (dataArray.length - 1) < index) {
            return;
        }
        bankIndex = index;
        String selectedBank = dataArray[bankIndex];
        bankNameText.setText(selectedBank);
        // Index 0 or below hides the icon; otherwise the icon comes from the bank code at the same
        // index, and a result of 0 also hides it.
        if (index <= 0) {
            bankImage.setVisibility(View.INVISIBLE);
        } else {
            String bankCode = device.seqBankCodesForTft[bankIndex];
            int iconId = CommonUtils.getBankIconResId(bankCode);
            if (iconId == 0) {
                bankImage.setVisibility(View.INVISIBLE);
            } else {
                bankImage.setVisibility(View.VISIBLE);
                bankImage.setImageResource(iconId);
            }
        }

        // Each bank change rebuilds the card type arrays, then refreshCardType keeps the current
        // type index if it fits the new list, else shows row 0.
        loadCardTypes(bankIndex);
        refreshCardType();
    }

    /**
     * Display the selected card type name.
     *
     * @param dataArray Card type name.
     * @param index Option index.
     */
    private void showCardType(String[] dataArray, int index) {
        if (dataArray == null || (dataArray.length - 1) < index) {
            return;
        }
        // Also sets device.cardType from the parallel cardTypeValues, so row 0 writes -1.
        cardTypeIndex = index;
        String selectedCardTypeName = dataArray[cardTypeIndex];
        cardTypeText.setText(selectedCardTypeName);
        int value = cardTypeValues[cardTypeIndex];
        device.cardType = value;
    }

    /**
     * Refresh the card type.
     */
    private void refreshCardType() {
        // Example: index 3 against a new three-row list is out of range, so row 0 is shown and
        // cardTypeIndex becomes 0.
        if (cardTypeIndex >= 0 && cardTypeIndex < cardTypeNames.length) {
            showCardType(cardTypeNames, cardTypeIndex);
            return;
        }
        showCardType(cardTypeNames, 0);
    }

    /**
     * Load the image resource from assets.
     *
     * @param context Context object.
     * @param fileName Name of the image file.
     * @return Pixmap object of the read image resource.
     */
    public static Drawable loadAssetDrawable(Context context, String fileName) {
        // Returns null when opening or reading the asset throws an IOException, after printing the
        // trace.
        Drawable drawable = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            drawable = Drawable.createFromStream(is, "a");
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Editable mode keeps the current selections; read-only mode fills the field with savedCardNo
     * and selects savedBankCode and savedCardType. CardNoTextWatcher does nothing while
     * inputEnabled is false, so this setText does not trigger recognition.
     */
    private void applyEditableState() {
        if (inputEnabled) {
            cardNoInput.setFocusable(true);
            selectBankButton.setClickable(true);
            selectCardTypeButton.setClickable(true);
            showBankIcon.setVisibility(View.VISIBLE);
            showCardIcon.setVisibility(View.VISIBLE);
            showBank(device.seqBankNamesForTft, bankIndex);
        } else {
            cardNoInput.setFocusable(false);
            selectBankButton.setClickable(false);
            selectCardTypeButton.setClickable(false);
            showBankIcon.setVisibility(View.INVISIBLE);
            showCardIcon.setVisibility(View.INVISIBLE);
            cardNoInput.setText(savedCardNo);
            applyRecognizedCard(savedBankCode, savedCardType);
        }
    }

    /**
     * Picks the first bank whose code matches bankId ignoring case, else 0, and the first card
     * type row whose value equals cardType, else 0. showBank must run before the type search
     * because it rebuilds cardTypeValues for the matched bank.
     */
    void applyRecognizedCard(String bankId, int cardType) {
        bankIndex = 0;
        for (int i = 0; i < device.seqBankCodesForTft.length; i ++) {
            if (bankId.equalsIgnoreCase(device.seqBankCodesForTft[i])) {
                bankIndex = i;
                break;
            }
        }
        showBank(device.seqBankNamesForTft, bankIndex);

        int autoRecognitionIndex = 0;
        for (int j = 0; j < cardTypeValues.length; j ++) {
            if (cardTypeValues[j] == cardType) {
                autoRecognitionIndex = j;
                break;
            }
        }
        cardTypeIndex = autoRecognitionIndex;
        showCardType(cardTypeNames, cardTypeIndex);
    }
}
