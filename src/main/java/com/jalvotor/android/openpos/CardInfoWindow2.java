/*
 * Screen for entering a bank card number and choosing its bank and card type, which are then
 * stored on the shared device before switching to the next window. initWindow binds the views and
 * puts back the number kept by hideWindow. updateInputHint then picks an editable mode or a locked
 * mode (checkCardLength false) that preselects a saved bank and type. Bank and card-type picks
 * come back from SelectChooseItemActivity through handleActivityResult into selectBank,
 * loadCardTypes and selectCardType, which keep the parallel index, id and name arrays in step. The
 * Tenpay path builds a field list for the bank and type, starts an activity, and takes its results
 * through handleActivityResult and handleCommand.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.leshua.Device;

public class CardInfoWindow2 extends BaseWindow {
    private boolean flagSet = false;

    private TopBar topBar;
    private boolean needsReload;
    private String cardNumber;
    /**
     * Card-type ids for the selected bank, parallel to cardTypeNames. Slot 0 always holds the
     * placeholder id -1 that loadCardTypes puts there.
     */
    private int[] cardTypeIds;
    private String[] cardTypeNames;
    /**
     * Index into the device's parallel bank name and code arrays; 0 means no bank chosen, which
     * confirmCardInfo rejects.
     */
    public int selectedBankIndex;
    /**
     * Index into cardTypeIds and cardTypeNames; 0 is the placeholder and means no card type
     * chosen.
     */
    public int selectedCardTypeIndex;
    /**
     * Icon resource ids parallel to device.seqBankCodesForCardBag, built in initWindow and sent
     * with every choose dialog.
     */
    private int[] bankIconIds;
    private RelativeLayout cardInfoLayout;
    private ImageView bankImage;
    private ImageView cardImage;
    /**
     * Request codes passed to startActivityForResult and told apart in handleActivityResult;
     * REQUEST_INPUT_CARD results are ignored there.
     */
    public static int REQUEST_TENPAY = 0;
    public static int REQUEST_SELECT_BANK = 10;
    public static int REQUEST_SELECT_CARD = 20;
    public static int REQUEST_INPUT_CARD = 100;
    /**
     * Static inputs read by updateInputHint. fullCardNo supplies the last four characters for the
     * hint, so it must hold at least four. restoreSelections matches savedBankName against bank
     * codes, not bank names.
     */
    public static String fullCardNo;
    public static String savedBankName;
    public static int savedCardType;
    /**
     * True gives the editable mode and the 14–20 character length check in confirmCardInfo. False
     * locks bank and type to savedBankName/savedCardType and skips that check.
     */
    public static boolean checkCardLength = true;


    private Button readmeButton;
    private CheckBox readmeCheckBox;
    /**
     * Written by CardBagCheckListener and pushed back into the checkbox on each initWindow.
     */
    boolean readmeChecked = false;

    public CardInfoWindow2(Context pContext, MainWindowContainer pMainWindow) {
        super(pContext, pMainWindow, R.layout.find_password_card_info);
    }


    EditText cardNoInput;       //输入银行卡号
    EditText cardNoLastInput;   //银行卡号后4位
    private Button selectBankButton;
    private Button selectCardButton;


    ImageView clearIcon;
    Button clearButton;		//清除按钮
    Button nextButton;     //下一步

    private Button cameraButton; //照相按钮
    private TextView bankNameText;
    private TextView cardTypeText;
    private ImageView bankImageView;

    @Override
    public void initWindow() {
        MainWindowContainer.tenpayCheckUsage = 1;
        topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new CardInfoTopBarListener(this));

        needsReload = true;
        easyPayOkJumpWay = 1;

        cardNoInput = (EditText)mainWindowContainer.findViewById(R.id.editTextInputCardNo);
        cardNoInput.requestFocus();
        InputMethodManager imm = (InputMethodManager)cardNoInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(cardNoInput, 0);
        cardNoLastInput = (EditText)mainWindowContainer.findViewById(R.id.editTextInputCardNoLast);
        bankImageView = (ImageView)mainWindowContainer.findViewById(R.id.imageViewbankImg);
        bankNameText = (TextView)mainWindowContainer.findViewById(R.id.textViewShowBank);
        cardTypeText = (TextView)mainWindowContainer.findViewById(R.id.textViewShowCard);
        readmeCheckBox = (CheckBox) mainWindowContainer.findViewById(R.id.checkBoxCardBagReadme);
        readmeCheckBox.setChecked(readmeChecked);
        readmeCheckBox.setOnCheckedChangeListener(new CardBagCheckListener(this));
        selectBankButton = (Button)mainWindowContainer.findViewById(R.id.buttonSelectBank);
        // Clicks are registered on the container rather than on this window; doClick below handles
        // these same view ids.
        selectBankButton.setOnClickListener(mainWindowContainer);
        selectCardButton = (Button)mainWindowContainer.findViewById(R.id.buttonSelectCard);
        selectCardButton.setOnClickListener(mainWindowContainer);
        readmeButton = (Button) mainWindowContainer.findViewById(R.id.buttonCardBagInputNewCardReadme);
        readmeButton.setOnClickListener(mainWindowContainer);
        nextButton = (Button) mainWindowContainer.findViewById(R.id.buttonNext);
        nextButton.setOnClickListener(mainWindowContainer);
        clearButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputCardNo);
        clearButton.setOnClickListener(mainWindowContainer);	// 清除按钮设置OnClick监听
        clearIcon = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputCardNo);
        // The clear button and icon start hidden; CardNoTextWatcher4 shows them once the field has
        // text.
        clearButton.setVisibility(View.GONE);
        clearIcon.setVisibility(View.GONE);


        flagSet = false;
        cardInfoLayout = (RelativeLayout) mainWindowContainer.findViewById(R.id.layoutConfirmCardInfo);

        bankImage = (ImageView) mainWindowContainer.findViewById(R.id.imageViewShowBank);
        cardImage = (ImageView) mainWindowContainer.findViewById(R.id.imageViewShowCard);
        cameraButton = (Button) mainWindowContainer.findViewById(R.id.buttonCamera);
        cameraButton.setOnClickListener(mainWindowContainer);
        // The watcher is attached before restoreCardNo sets the text, so a restored number updates
        // the clear and Next buttons at once.
        cardNoInput.addTextChangedListener(new CardNoTextWatcher4(this));

        bankIconIds = loadBankIconIds(device.seqBankCodesForCardBag);

        // Order matters: restoreCardNo runs first. updateInputHint then empties the field again in
        // locked mode and preselects the saved bank and type. Last, loadBankSelection re-applies
        // whatever indices are now set.
        restoreCardNo();
        updateInputHint();
        loadBankSelection();
    }


    private void loadBankSelection()
    {
        selectBank(device.seqBankNamesForCardBag, selectedBankIndex);
        // selectCardType relies on cardTypeNames having been rebuilt by selectBank's call to
        // loadCardTypes; a null array is skipped by its guard.
        selectCardType(cardTypeNames, selectedCardTypeIndex);
    }

    @Override
    public void hideWindow() {
        // Keeps the typed number so that restoreCardNo can put it back when initWindow runs again.
        cardNumber = cardNoInput.getText().toString().trim();
    }

    @Override
    public void handleCommand(int commandId, int nErrCode) {
        // Command ids not listed here are ignored, and code 207 branches on the error code before
        // falling back to the inherited handler.
        switch (commandId) {
            case 42:
                handleTenpayResult(nErrCode);
                break;
            case 146:
                handleSelectBankResult(nErrCode);
                break;
            case 207:
                if (nErrCode == -150)
                    mainWindowContainer.changeWindow(8, true);
                else if (nErrCode == -133)
                    launchTenpayPayment(0);
                else
                    handlePayForTenpayNetOrderCommand(nErrCode);
                break;
        }
    }

    @Override
    public void doClick(int viewId) {
        switch (viewId) {
            // Next only becomes clickable once CardNoTextWatcher4 sees ten or more non-space
            // characters.
            case R.id.buttonNext:
                confirmCardInfo();
                break;
            case R.id.buttonClearInputCardNo:
                // Emptying the text fires the watcher, which hides the clear controls and disables
                // Next again.
                cardNoInput.setText("");
                break;
            case R.id.buttonSelectBank:
                showChooseDialog(REQUEST_SELECT_BANK);
                break;
            case R.id.buttonSelectCard:
                showChooseDialog(REQUEST_SELECT_CARD);
                break;
            case R.id.buttonCardBagInputNewCardReadme:
                openReadme();
                break;
        }
    }

    private void handleCardBagResult(int nErrCode) {
        if (nErrCode != 0)
            CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
        else
            needsReload = false;
    }

    private void handleSelectBankResult(int nErrCode) {
        // A failure shows the device's error message and tip in a one-button dialog; success
        // starts the Tenpay launch.
        if (nErrCode != 0)
            new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button, new CardInfoHandler2(this), "提示", device.error_msg + device.error_tip, mainWindowContainer.getResources().getString(R.string.ok_text), null).show();
        else {
            launchTenpayPayment(0);
        }
    }

    private void restoreCardNo() {
        cardNoInput.setText(cardNumber);
    }
    private void confirmCardInfo()
    {
        try
        {
            // The keyboard is hidden only when a focused view still has a window token, which
            // hideSoftInputFromWindow needs.
            if (mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager)mainWindowContainer.getSystemService("input_method");
                inputMethodManager.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // The number is normalised by dropping '*', '-' and spaces. For example, "1234
            // 5678-9012 3456" becomes "1234567890123456" (16 characters), which passes the 14–20
            // length check.
            cardNumber = cardNoInput.getText().toString().trim();
            cardNumber = cardNumber.replace("*", "");
            cardNumber = cardNumber.replace("-", "");
            cardNumber = cardNumber.replace(" ", "");
            cardNumber = cardNumber.trim();
            if(checkCardLength)
            {
                if(cardNumber.length() < 14 || cardNumber.length() > 20)
                {
                    CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.card_id_is_not_right));
                    cardNoInput.requestFocus();
                    return;
                }
            }
                // Index 0 is the placeholder in both lists, so it means nothing was chosen. Only
                // one message is shown per tap, and the bank is checked first.
                if (selectedBankIndex == 0) {//没有选银行
                    CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.bank_is_null));
                }
                else if (selectedCardTypeIndex == 0) {//没有选卡类型
                    CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.cardtype_is_null));
                }
                else {
                    // cardTypeIds and cardTypeNames are parallel, so the same index gives both the
                    // id and its label.
                    device.cardType = cardTypeIds[selectedCardTypeIndex];
                    device.card_type_name = cardTypeNames[selectedCardTypeIndex];
                    device.setCardType(device.cardType);
                    // Only types 2 and 0 set payType (to 5 and 4). Any other type keeps the
                    // earlier payType, and launchTenpayPayment uses payType to decide whether to
                    // start anything.
                    if(device.cardType == 2) //信用卡
                    {
                        device.payType = 5;
                    }
                    else if(device.cardType == 0)
                    {
                        device.payType = 4;
                    }
                    // Code and name come from the same index in the device's parallel bank code
                    // and name arrays.
                    device.setCardBank(device.seqBankCodesForCardBag[selectedBankIndex]);
                    device.card_bank_name = device.seqBankNamesForCardBag[selectedBankIndex];
                    device.card_bank_code = device.seqBankCodesForCardBag[selectedBankIndex];
                    device.setCardBankName(device.card_bank_name);
                    saveCardAndContinue();
                }
        }
        catch (Exception e)
        {
            // Any exception during validation or copying is printed and the tap has no further
            // effect.
            e.printStackTrace();
        }
    }

    private boolean matchesSavedCard() {
        try {
            for (int i = 0; i < device.cardBagCardBankData.getBindBankList().size(); ++i) {
                String subtype = device.cardBagCardBankData.getBindBankList().get(i).card_id;

                if (cardNumber.substring(0, 6).equals(subtype.substring(0, 6)))
                {
                    String currentSuffix = cardNumber.substring(cardNumber.length() - 4);
                    String savedSuffix = subtype.substring(subtype.length() - 4);
                    if (currentSuffix.equals(savedSuffix))
                        return true;
                }
            }
        } catch (Exception e) {}

        return false;
    }

    private void saveCardAndContinue() {
        // Stores the masked number and the raw digits together on the device and resets the
        // inspect state, then switches to window 181.
        device.nLeShuaDeviceVersion = 150;
        device.setLeShuaDeviceVerion(device.nLeShuaDeviceVersion);
        String cardNoStarPasswd = CommonUtils.maskMiddleDigits(cardNumber);
        device.setLeShuaDevice2CardData(cardNoStarPasswd, cardNumber);
        device.addCardStrCardNO = cardNumber;
        Device.INSPECT_TYPE = 1;
        CardPayState.inspectSelected = false;
        mainWindowContainer.changeWindow(181, true);
    }
    //打开说明
    private void openReadme() {
        // Fills the device's moreViewUrl and moreViewTitle for the readme page before switching to
        // window 118.
        PosApplication.getInstance().getDevice().moreViewUrl = AppConfig.SERVER_URL + "/wap/banklist_readme.html";
        PosApplication.getInstance().getDevice().moreViewTitle = "银行卡新增说明";
        mainWindowContainer.changeWindow(118, true);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results with no data are ignored, as is any REQUEST_INPUT_CARD result. A missing INDEX
        // extra defaults to 0.
        if(requestCode != REQUEST_INPUT_CARD && data != null)
        {
            String[] dataArray = data.getStringArrayExtra("dataArray");

            int selectedIndex = data.getIntExtra("INDEX", 0);

            if (selectedIndex >= 0)
            {
                if(requestCode == REQUEST_TENPAY)
                {
                    // A Tenpay result stores the returned user info and phone on the device, then
                    // starts the net-order payment thread.
                    device.strTenpayNetOrderPayBankEnryptInfo = data.getStringExtra("tenpay_user_info");
                    device.setCardMobile(data.getStringExtra("tenpay_user_phone"));
                    callPayForTenpayNetOrderThread();
                }
                else if(requestCode == REQUEST_SELECT_BANK)
                {
                    // Resetting the card type first makes refreshCardType fall back to the
                    // placeholder, so a type picked for the old bank never carries over to the new
                    // one.
                    selectedCardTypeIndex = 0;
                    selectBank(dataArray, selectedIndex);
                }
                else if(requestCode == REQUEST_SELECT_CARD)
                    selectCardType(dataArray, selectedIndex);
            }
        }
    }

    public int[] loadBankIconIds(String[] bankCodes) {
        // Keeps index positions, so each icon lines up with the bank at the same index in the name
        // list.
        int[] iconIds = new int[bankCodes.length];

        for (int i = 0; i < bankCodes.length; ++i) {
            iconIds[i] = CommonUtils.getBankIconResId(bankCodes[i]);
        }

        return iconIds;
    }

    private void showChooseDialog(int type)
    {
        // flag asks the chooser to show icons; it is set only for the bank list.
        boolean flag = false;
        String[] arrayStringTmp = null;
        String name = "";
        if(type == REQUEST_SELECT_BANK)
        {
            arrayStringTmp = device.seqBankNamesForCardBag;   //bankNames
            name = "选择银行类型";
            flag = true;
        }
        else if(type == REQUEST_SELECT_CARD)
        {
            // The card-type list is rebuilt from the current bank, so it always matches that bank.
            loadCardTypes(selectedBankIndex);
            arrayStringTmp = cardTypeNames;
            name = "选择卡类型";
            flag = false;
        }

        // The chooser only opens with more than one entry. With no bank chosen, the card-type list
        // is just the placeholder (length 1), so the card button does nothing. The request code is
        // type, so the pick comes back to handleActivityResult as REQUEST_SELECT_BANK or
        // REQUEST_SELECT_CARD.
        if(arrayStringTmp != null && arrayStringTmp.length > 1)
        {
            Intent ig = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("flagShowImage", flag);
            bundle.putStringArray("dataArray", arrayStringTmp);
            bundle.putIntArray("imageIdArray", bankIconIds);
            bundle.putString("titleName", name);
            ig.putExtras(bundle);
            ig.setClass(mainWindowContainer, SelectChooseItemActivity.class);
            mainWindowContainer.startActivityForResult(ig, type);
        }
    }

    private void loadCardTypes(int index)
    {
        // An index outside this range leaves both arrays as they were.
        if(index >= 0 && index <= device.seqBankNamesForCardBag.length)
        {
            // Bank index 0 yields only the placeholder: id -1 with the label "请选择卡类型".
            if(index == 0)
            {
                cardTypeNames = new String[1];
                cardTypeNames[0] = "请选择卡类型";
                cardTypeIds = new int[1];
                cardTypeIds[0] = -1;
            }
            else
            {
                // A real bank gets -1 put in front of its id list; for example, ids {0, 2} become
                // {-1, 0, 2}. Each label is then looked up in device.cardTypeNames by the id as
                // text ("-1", "0", "2").
                String bankCode = device.seqBankCodesForCardBag[index];

                int[] tmpIds = device.seqCardTypesForCardBag.get(bankCode);
                cardTypeIds = new int[tmpIds.length + 1];
                java.lang.System.arraycopy(tmpIds, 0, cardTypeIds, 1, tmpIds.length);
                cardTypeIds[0] = -1;
                cardTypeNames = new String[cardTypeIds.length];

                for(int i = 0; i < cardTypeIds.length; ++i)
                {
                    cardTypeNames[i] = device.cardTypeNames.get(String.valueOf(cardTypeIds[i]));
                }
            }
        }
    }

    private void selectBank(String[] dataArray, int selectedIndex)
    {
        // An index past the end of dataArray is ignored and the selection stays unchanged.
        if(dataArray != null && ((dataArray.length - 1) >= selectedIndex))
        {
            selectedBankIndex = selectedIndex;
            String bankName = dataArray[selectedBankIndex];
            bankNameText.setText(bankName);
            // Index 0 is the placeholder and has no icon. A resource id of 0 from getBankIconResId
            // also hides the icon.
            if(selectedIndex <= 0)
            {
                bankImageView.setVisibility(View.INVISIBLE);
            }
            else
            {
                int iconId = CommonUtils.getBankIconResId(device.seqBankCodesForCardBag[selectedBankIndex]);
                if (iconId == 0) {
                    bankImageView.setVisibility(View.INVISIBLE);
                }
                else {
                    bankImageView.setVisibility(View.VISIBLE);
                    bankImageView.setImageResource(iconId);
                }
            }
            // Changing the bank rebuilds the card-type arrays, then checks the card-type index
            // against the new arrays.
            loadCardTypes(selectedBankIndex);
            refreshCardType();
        }
    }

    private void selectCardType(String[] dataArray, int selectedIndex)
    {
        if(dataArray != null && ((dataArray.length - 1) >= selectedIndex))
        {
            selectedCardTypeIndex = selectedIndex;
            String cardTypeName = dataArray[selectedCardTypeIndex];
            cardTypeText.setText(cardTypeName);
            // Also copies the chosen id to device.cardType, so dataArray must be the cardTypeNames
            // that sits parallel to cardTypeIds.
            device.cardType = cardTypeIds[selectedCardTypeIndex];
        }
    }

    private void refreshCardType()
    {
        // The current index is kept if it still fits the new list. For example, index 2 against a
        // new list of length 2 falls back to 0.
        if (selectedCardTypeIndex >= 0 && selectedCardTypeIndex < cardTypeNames.length) {
            selectCardType(cardTypeNames, selectedCardTypeIndex);
        }
        else {
            selectCardType(cardTypeNames, 0);
        }
    }
    private void handleTenpayResult(int nErrCode) {
        if (nErrCode != 0)
            CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
        else {
            needsReload = false;
            launchTenpayPayment(0);
        }
    }


    private void launchTenpayPayment(int nErrCode)
    {
        if (nErrCode != 0)
            CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
        else {
            // payType 4 and 5 send tenpay_cardtype "0" and "2", and any other payType starts
            // nothing. The result returns to handleActivityResult under REQUEST_TENPAY.
            if (device.payType == 4)
            {
                LogUtil.dLong("start tenpay DEBIT");

                Intent intent = new Intent();
                // tenpay_cardno carries device.getCardIDHash(), not the entered digits.
                intent.putExtra("tenpay_cardno", device.getCardIDHash());
                String strShowTenpayInputValue = buildTenpayRequest(device.cardType, device.card_bank_code);
                intent.putExtra("tenpay_request", strShowTenpayInputValue);
                intent.putExtra("tenpay_cardtype", "0");
                mainWindowContainer.startActivityForResult(intent, REQUEST_TENPAY);
            }
            else if (device.payType == 5)
            {
                LogUtil.dLong("start tenpay CREDIT");

                Intent intent = new Intent();
                intent.putExtra("tenpay_cardno", device.getCardIDHash());
                String strShowTenpayInputValue = buildTenpayRequest(device.cardType, device.card_bank_code);
                intent.putExtra("tenpay_request", strShowTenpayInputValue);
                intent.putExtra("tenpay_cardtype", "2");
                Log.d("card_bank_code", String.valueOf(device.card_bank_code));
                Log.d("strShowTenpayInputValue", strShowTenpayInputValue);
                mainWindowContainer.startActivityForResult(intent, REQUEST_TENPAY);
            }
        }
    }

    private String buildTenpayRequest(int cardType, String bankCode)
    {
        String request = "";
        // The lookup key joins bank code and card type; for example, code "B01" with type 2 gives
        // "B01_2".
        String opCode = bankCode + "_" + cardType;

        if(device.showTenpayInputItems != null && device.showTenpayInputItems.get(opCode) != null)
        {
            // A five-character flag string maps positions 0–4 to name, cre_id, phone, cvv and
            // date. For example, "10011" gives "name|cvv|date" once the trailing '|' is cut.
            char[] value =  device.showTenpayInputItems.get(opCode).toCharArray();
            if (value.length == 5)
            {
                for(int i = 0; i < value.length; ++i)
                {
                    if(value[i] == '1')
                    {
                        switch (i)
                        {
                            case 0:
                                request += "name|";   //持卡人姓名		name
                                break;
                            case 1:
                                request += "cre_id|";   //证件号码			证件号码：cre_id
                                break;
                            case 2:
                                request += "phone|";   //联系电话			phone
                                break;
                            case 3:
                                request += "cvv|";   //安全码             cvv
                                break;
                            case 4:
                                request += "date|";   //有效期             date
                                break;
                            default:
                                break;
                        }
                    }
                }
                int strLength = request.length();
                // A flag string with every position off ("00000") yields the full five-field
                // default list.
                if (strLength != 0)
                    request = request.substring(0, strLength - 1);  //去掉最后的一个“|”
                else
                    request = "name|cvv|date|cre_id|phone";

            }
            else
            {
                // A flag string of another length falls back by type: type 4 asks for name, cre_id
                // and phone, and other types ask for all five fields. A missing key does the same
                // in the else branch below.
                if (cardType == 4)
                    request = "name|cre_id|phone";
                else
                    request = "name|cvv|date|cre_id|phone";
            }

        }
        else
        {
            if (cardType == 4)
                request = "name|cre_id|phone";
            else
                request = "name|cvv|date|cre_id|phone";
        }

        return request;
    }

    private void updateInputHint() {
        cardNoInput.requestFocus();
        // The hint shows the last four characters of fullCardNo, which throws if fullCardNo is
        // shorter than four.
        cardNoInput.setHint("请输入尾号为" + fullCardNo.substring(fullCardNo.length() - 4) + "的银行卡号");
        if(checkCardLength)
        {
            cameraButton.setVisibility(View.VISIBLE);
            cardNoInput.setFocusable(true);
            cardInfoLayout.setVisibility(View.GONE);
            selectBankButton.setClickable(true);
            selectCardButton.setClickable(true);
            bankImage.setVisibility(View.VISIBLE);
            cardImage.setVisibility(View.VISIBLE);
            // Re-selecting the current bank rebuilds the card-type arrays before loadBankSelection
            // uses them.
            selectBank(device.seqBankNamesForCardBag, selectedBankIndex);
        }
        else
        {
            // Locked mode hides the camera button and the bank and type icons, shows the
            // confirmation layout and disables both choose buttons. It then empties the number
            // field and preselects the saved bank and type.
            cameraButton.setVisibility(View.INVISIBLE);
            cardNoLastInput.setFocusable(false);
            cardInfoLayout.setVisibility(View.VISIBLE);
            selectBankButton.setClickable(false);
            selectCardButton.setClickable(false);
            bankImage.setVisibility(View.INVISIBLE);
            cardImage.setVisibility(View.INVISIBLE);
            cardNoInput.setText("");
            restoreSelections(savedBankName, savedCardType);


        }
    }

    private void restoreSelections(String bankCode, int cardType)
    {
        selectedBankIndex = 0;
        // The saved value is matched case-insensitively against bank codes; no match leaves index
        // 0, the placeholder.
        for(int i = 0; i < device.seqBankCodesForCardBag.length; i++)
        {
            if(bankCode.equalsIgnoreCase(device.seqBankCodesForCardBag[i]))
            {
                selectedBankIndex = i;
                break;
            }
        }
        // selectBank must run before the card-type search, because it rebuilds cardTypeIds for the
        // found bank.
        selectBank(device.seqBankNamesForCardBag, selectedBankIndex);

        selectedCardTypeIndex = 0;
        for(int i = 0; i < cardTypeIds.length; ++i)
        {
            if(cardTypeIds[i] == cardType)
            {
                selectedCardTypeIndex = i;
                break;
            }
        }
        selectCardType(cardTypeNames, selectedCardTypeIndex);
        // If the saved type is not offered for that bank, the card button is made clickable again
        // so the user can choose one, while the bank stays locked.
        if(selectedCardTypeIndex == 0)
            selectCardButton.setClickable(true);
    }
}
