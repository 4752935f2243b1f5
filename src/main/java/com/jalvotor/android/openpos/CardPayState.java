/*
 * Collects card holder details for a card payment or verification, shows only the input rows the
 * card type needs, and sends the submission down one of several paths. initWindow looks up the
 * views, hides rows through fieldsFor and matchBoundCard, prefills name and identity, and attaches
 * the watchers; doClick then handles the tip, clear and next taps. submitInput checks the visible
 * rows, stores the real-name preferences and calls collectInput to push the values into device and
 * encrypt them. It then chooses a path from Device.INSPECT_TYPE,
 * MainWindowContainer.tenpayCheckUsage, payResultState and the static flags below, and
 * handleCommand takes the background command results.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.BankUtils;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.gardatec.input.EncUtil;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;
import android.text.Editable;
import android.text.TextWatcher;

public class CardPayState extends BaseWindow {
    private Button validDateTipButton;// 有效期提示控件
    private Button cvvTipButton;// CVV提示控件
    /**
     * Static, so the value outlives this window and is shared by every instance; submitInput reads
     * it only in the INSPECT_TYPE 2 branch.
     */
    public static boolean inspectSelected = false;// 是否选择了验证
    /**
     * Static like inspectSelected; submitInput reads it only when payResultState is 1, bound cards
     * exist and the card bag preference is set, to choose command 141 over a direct payment.
     */
    public static boolean cardBagSelected = false;// 是否是卡包支付
    public static boolean extraFlag = false;
    /**
     * Data key of the saved card whose number matches the card being added. matchBoundCard sets it
     * and leaves it empty when nothing matches, and collectInput uses it for the identity when
     * that row is hidden.
     */
    private String boundCardData = "";
    private CommonChooseDialog validDateDialog;// 有效期提示对话框
    private CommonChooseDialog cvvDialog;// CVV提示对话框

    private Button nextButton;// 下一步控件
    private RelativeLayout nameLayout;// 持卡人姓名控件
    private RelativeLayout validDateLayout;// 有效期控件
    private RelativeLayout cvvLayout;// CVV控件
    private RelativeLayout cardIdentityLayout;// 身份证控件
    private RelativeLayout mobileLayout;// 移动电话控件
    EditText nameInput;// 持卡人姓名
    private EditText validDateInput;// 有效期
    EditText cvvInput;// 有CVV
    EditText cardIdentityInput;// 身份证号码
    EditText mobileInput;// 移动电话

    ImageView clearNameIcon;
    ImageView clearCardIdentityIcon;
    ImageView clearMobileIcon;

    Button clearNameButton;
    Button clearCardIdentityButton;
    Button clearMobileButton;

    /**
     * Set by collectInput on each submit; the submitInput branches pass it to
     * device.setCardIdentity again, so collectInput must run before them.
     */
    private String cardIdentityValue = "";
    private BankInfoItem bankInfo = device.bankInfoItem;
    /**
     * Filled, with cardHolderId, by matchBoundCard from the first saved card, bound ones listed
     * first; initWindow uses both to prefill the inputs.
     */
    String holderName = "";
    String cardHolderId = "";
    private String logTag = "InspectInfo";

    /**
     * Only passes the layout to the base; the views are looked up in initWindow, so the view
     * fields stay null until it runs.
     */
    public CardPayState(Context context, MainWindowContainer container) {
        super(context, container, R.layout.input_inspect_info);
    }


    public interface InputCallback {
        void onResult();
    }

    @Override
    public void initWindow() {
        TopBar title = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        title.setTopBarClickListener(new InspectTopBarListener(this));
        // A pipe-separated list of row keys; each row below is hidden when its key is absent.
        String fields = fieldsFor(device.cardType, device.card_bank_code);

        nameLayout = (RelativeLayout) mainWindowContainer.findViewById(R.id.rlyName);
        validDateLayout = (RelativeLayout) mainWindowContainer.findViewById(R.id.rlyValidDate);
        cvvLayout = (RelativeLayout) mainWindowContainer.findViewById(R.id.rlyCVV);
        cardIdentityLayout = (RelativeLayout) mainWindowContainer.findViewById(R.id.rlyCardIdentity);
        mobileLayout = (RelativeLayout) mainWindowContainer.findViewById(R.id.rlyMobile);

        validDateTipButton = (Button) mainWindowContainer.findViewById(R.id.buttonValidDateTip);
        // The container is the click listener for every button here; doClick switches on these
        // same ids.
        validDateTipButton.setOnClickListener(mainWindowContainer);
        cvvTipButton = (Button) mainWindowContainer.findViewById(R.id.buttonCVVTip);
        cvvTipButton.setOnClickListener(mainWindowContainer);

        clearNameIcon = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputName);
        clearCardIdentityIcon = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputCardIdentity);
        clearMobileIcon = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputMobile);

        clearNameButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputName);
        clearNameButton.setOnClickListener(mainWindowContainer);
        clearCardIdentityButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputCardIdentity);
        clearCardIdentityButton.setOnClickListener(mainWindowContainer);
        clearMobileButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputMobile);
        clearMobileButton.setOnClickListener(mainWindowContainer);

        nameInput = (EditText) mainWindowContainer.findViewById(R.id.editTextInputName);
        validDateInput = (EditText) mainWindowContainer.findViewById(R.id.editTextInputValidDate);
        cvvInput = (EditText) mainWindowContainer.findViewById(R.id.editTextInputCVV);
        cardIdentityInput = (EditText) mainWindowContainer.findViewById(R.id.editTextInputCardIdentity);
        mobileInput = (EditText) mainWindowContainer.findViewById(R.id.editTextInputMobile);
        nextButton = (Button) mainWindowContainer.findViewById(R.id.buttonNext);
        nextButton.setOnClickListener(mainWindowContainer);

        // The test is a substring search: with card type 0 the list is name|cre_id|phone, so the
        // cvv and date rows are hidden while the other three stay.
        if (fields.indexOf("name") < 0) {
            nameLayout.setVisibility(View.GONE);
        }
        if (fields.indexOf("cvv") < 0) {
            cvvLayout.setVisibility(View.GONE);
        }
        if (fields.indexOf("date") < 0) {
            validDateLayout.setVisibility(View.GONE);
        }
        if (fields.indexOf("cre_id") < 0) {
            cardIdentityLayout.setVisibility(View.GONE);
        }
        if (fields.indexOf("phone") < 0) {
            mobileLayout.setVisibility(View.GONE);
        }
        // matchBoundCard always runs here, before boundCardData is tested, and it also fills
        // holderName and cardHolderId used just below. When it finds a saved card with a stored
        // data key, the identity field is hidden, except while tenpayCheckUsage is 1.
        if (matchBoundCard() && !boundCardData.equals("")) {
            if (MainWindowContainer.tenpayCheckUsage != 1) {
                cardIdentityLayout.setVisibility(View.GONE);
            }
        }
        // Prefills the identity only when the row survived both checks above, so a hidden row
        // never receives the stored number here.
        if (!TextUtils.isEmpty(cardHolderId) && cardIdentityLayout.getVisibility() == View.VISIBLE) {
            cardIdentityInput.setText(cardHolderId);
        }
        // Always set, to the empty string when both saved card lists are empty.
        nameInput.setText(holderName);
        // The watchers are added after the prefill above, so setting the text here does not run
        // them and the clear controls keep their layout state until the user edits.
        nameInput.addTextChangedListener(new NameTextWatcher(this));
        cvvInput.addTextChangedListener(new CvvTextWatcher(this));
        cardIdentityInput.addTextChangedListener(new CardIdentityTextWatcher(this));
        mobileInput.addTextChangedListener(new MobileTextWatcher(this));

        // Both dialogs are built once per initWindow and shown only from doClick; each gets its
        // own Handler holding this window.
        validDateDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.valid_date_explan, new ValidDateHandler(this));
        cvvDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.cvv_explan, new CvvExplainHandler(this));

        // Only a stored value of 3 changes anything, and it changes only the title text.
        boolean isRealName = UserInfoPreferences.getInt("add_card_page_from", mainWindowContainer) == 3 ? true : false;
        if (isRealName) {
            title.setTitle(mainWindowContainer.getString(R.string.realname_verified));
        }
    }

    /**
     * Lists bound cards first, then unbound ones, and takes the first entry's holder name and
     * identity number, saving both to preferences. Returns true on the first card whose first six
     * and last four characters equal those of device.addCardStrCardNO, and stores that card's data
     * key in boundCardData, which is empty when no card matches.
     */
    private boolean matchBoundCard() {
        // Reset first, so a key from an earlier call cannot survive a run that finds no match.
        boundCardData = "";
        String newCardNO = device.addCardStrCardNO;
        ArrayList<BankInfoItem> cardList = new ArrayList<BankInfoItem>();
        // Bound cards are added before unbound ones, so index 0 and the search order both favour
        // bound cards.
        for (BankInfoItem card : device.cardBagCardBankData.getBindBankList()) {
            AppLog.debug(logTag, "bound=" + card.toString());
            cardList.add(card);
        }
        for (BankInfoItem card : device.cardBagCardBankData.getNotBindBankList()) {
            AppLog.debug(logTag, "not bound=" + card.toString());
            cardList.add(card);
        }
        if (!ListUtils.isEmpty(cardList)) {
            // The first saved card supplies the holder name even when it is not the card being
            // added.
            holderName = cardList.get(0).card_holder;
            AppLog.debug(logTag, "card holder=" + holderName);
            String cardDataKey = cardList.get(0).card_data;
            // Without a data key on that first card, cardHolderId and the real-name preferences
            // keep their earlier values.
            if (!TextUtils.isEmpty(cardDataKey)) {
                cardHolderId = device.getCardData(cardDataKey);
                String idNumber = CommonUtils.formatIdNumber(cardHolderId);
                UserInfoPreferences.putString2("real_name", holderName, mainWindowContainer);
                UserInfoPreferences.putString2("real_id_number", idNumber, mainWindowContainer);
                AppLog.debug(logTag, "card holderId loaded");
            }
        }
        // A card number shorter than six or four characters, or a null one, makes substring or the
        // call throw; the catch then ends the search and the method returns false, even if a later
        // card would have matched.
        try {
            for (int i = 0; i < cardList.size(); i++) {
                String cardNO = cardList.get(i).card_id;
                // Compares only the first six and last four characters: 6222021234567890 and
                // 6222029999997890 match because 622202 and 7890 agree in both. The first matching
                // card in list order wins.
                if (newCardNO.substring(0, 6).equals(cardNO.substring(0, 6)) && newCardNO.substring(newCardNO.length() - 4).equals(cardNO.substring(cardNO.length() - 4))) {
                    boundCardData = cardList.get(i).card_data;

                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * Card type 0 gets three rows, without cvv and date; every other type gets all five. The bank
     * code is not read.
     */
    private String fieldsFor(int cardType, String bankCode) {
        if (cardType == 0) {
            return "name|cre_id|phone";
        }
        return "name|cvv|date|cre_id|phone";
    }


    /**
     * Receives the command id and return code of finished device calls. 189 is the id that
     * submitInput starts, and 207 and 208 are handled alike except that 208 also sends a refresh
     * broadcast on success.
     */
    @Override
    public void handleCommand(int cmdID, int returnCode) {
        switch (cmdID) {
            case 189:
                AppLog.debug(logTag, "TENPY_INSPECT CheckCode");
                // Both 0 and -150 count as success and switch to window 8. Any other code shows a
                // dialog, with the fixed password-recovery text only for -8100006 while
                // tenpayCheckUsage is 1.
                if (returnCode != 0 && returnCode != -150) {// 支付失败给出提示
                    if (MainWindowContainer.tenpayCheckUsage == 1 && returnCode == -8100006) {
                        CommonUtils.showCommonDialog(mainWindowContainer, "", "找回支付密码失败。若多次找回支付密码失败，可尝试恢复初始设置（具体位置：个人中心 > 卡包支付设置 > 恢复初始设置）");
                    } else {
                        CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
                    }
                } else {
                    mainWindowContainer.changeWindow(8, true);
                }
                break;
            case 207:
                AppLog.debug(logTag, "FAST_PAYMENT CheckCode");

                // Order matters: -150 and -102 are tested before the general non-zero case, so
                // they never reach the error dialog.
                if (returnCode == -150) {
                    mainWindowContainer.changeWindow(8, true);
                } else if (returnCode == -102) {
                    mainWindowContainer.goBackTab();
                } else if (returnCode != 0) {
                    CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
                } else {// 成功
                    handlePayForTenpayNetOrderCommand(returnCode);
                }
                break;
            case 208:
                AppLog.debug(logTag, "CREATE_ADD_CARD_BAG_ORDER_AND_PAY_HANDLE_COMMAND CheckCode");
                // Same order as case 207: -150 moves to window 8 and -102 returns to the previous
                // tab before any error dialog is considered.
                if (returnCode == -150) {
                    mainWindowContainer.changeWindow(8, true);
                } else if (returnCode == -102) {
                    mainWindowContainer.goBackTab();
                    AppLog.debug("add_bank_card_result1", "back");
                } else if (returnCode != 0) {
                    CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
                } else {// 成功
                    handlePayForTenpayNetOrderCommand(returnCode);
                    // Sent only on success, after the payment handling above.
                    ActivityUtil.sendLocalBroadcast("refresh_action_pay", mainWindowContainer);
                }
                break;
        }
    }

    /**
     * Every call in submitInput passes 0, so from there it always clears the short-number flag and
     * starts the payment thread.
     */
    private void payAfterCheck(int returnCode) {
        if (returnCode != 0) {// 支付失败给出提示
            CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
        } else {
            // Cleared before the thread starts, so the thread sees false.
            device.bNeedCreateTenpayShortNumberForEasyPay = false;
            callPayForTenpayNetOrderThread();
        }
    }

    /**
     * The clear cases set empty text, which fires the matching watcher and hides that row's clear
     * button and icon.
     */
    @Override
    public void doClick(int id) {
        switch (id) {
            case R.id.buttonValidDateTip:
                validDateDialog.show();
                break;
            case R.id.buttonCVVTip:
                cvvDialog.show();
                break;
            case R.id.buttonNext:
                submitInput();
                break;
            case R.id.buttonClearInputName:
                nameInput.setText("");
                break;
            case R.id.buttonClearInputCardIdentity:
                cardIdentityInput.setText("");
                break;
            case R.id.buttonClearInputMobile:
                mobileInput.setText("");
                break;
        }
    }

    /**
     * 验证输入信息是否合法
     */
    private void submitInput() {
        // 验证持卡名称
        if (nameLayout.isShown()) {
            // isShown is false for rows that initWindow hid, so only visible rows are checked; the
            // first failing row shows its message and stops the submit.
            if (nameInput.getText().toString().trim().length() <= 0) {
                CommonUtils.showServerBusyDialog(mainWindowContainer, "请输入持卡人姓名");
                return;
            }
        }
        // 验证有效期
        if (validDateLayout.isShown()) {
            // The expiry must be exactly four trimmed characters, such as 0825; three digits fail
            // here.
            if (validDateInput.getText().toString().trim().length() != 4) {
                CommonUtils.showServerBusyDialog(mainWindowContainer, "请输入正确的有效期");
                return;
            }
        }
        // 验证CVV2
        if (cvvLayout.isShown()) {
            if (cvvInput.getText().toString().trim().length() <= 0) {
                CommonUtils.showServerBusyDialog(mainWindowContainer, "请输入CVV");
                return;
            }
        }
        // 验证身份证
        if (cardIdentityLayout.isShown()) {
            if (cardIdentityInput.getText().toString().trim().length() <= 0) {
                CommonUtils.showServerBusyDialog(mainWindowContainer, "请输入身份证号码");
                return;
            }
        }
        // 验证手机号码
        if (mobileLayout.isShown()) {
            if (mobileInput.getText().toString().trim().length() <= 0) {
                CommonUtils.showServerBusyDialog(mainWindowContainer, "请输入银行预留的电话号码");
                return;
            }
        }
        // Read even when the identity row is hidden; the hidden field's text is then what goes
        // into the preferences below.
        String identityEdited = cardIdentityInput.getText().toString().trim();
        String nameInputtedTemp = nameInput.getText().toString().trim();

        String cardId = CommonUtils.formatIdNumber(identityEdited);
        // 写入实名认证信息
        UserInfoPreferences.putString2("real_name", nameInputtedTemp, mainWindowContainer);
        UserInfoPreferences.putString2("real_id_number", cardId, mainWindowContainer);


        // Must run before the branches: it sets cardIdentityValue and the device card fields that
        // they rely on.
        String[] inspectInfo = collectInput();

        // Index 0 is the encrypted card string and index 1 the plain mobile number.
        device.strTenpayNetOrderPayBankEnryptInfo = inspectInfo[0];

        device.setCardMobile(inspectInfo[1]);
        // Only the payResultState branch below reads this preference.
        boolean isCardBagSet = UserInfoPreferences.getBoolean("is_card_bag_set", mainWindowContainer);

        // Precedence: inspect type 2 first, then tenpayCheckUsage 1, then the checks on
        // payResultState and bound cards.
        if (Device.INSPECT_TYPE == 2) {
            AppLog.debug(logTag, "INSPECT_TYPE_PAY ");

            // With INSPECT_TYPE 2 and no verification chosen, nothing is paid and the container
            // moves to window 23.
            if (inspectSelected) {
                AppLog.debug(logTag, "INSPECT_TYPE_PAY true ");
                device.setCardIdentity(cardIdentityValue);

                // Store application id 5 creates a fee order and pays; any other id, null
                // included, pays directly through payAfterCheck.
                if ("5".equals(device.getStoreApplicationID())) {
                    device.bNeedCreateTenpayShortNumberForEasyPay = false;
                    saveOrderAndCreateFeeOrderAndPay();
                    AppLog.debug(logTag, "INSPECT_TYPE_PAY 1 ");

                } else {
                    payAfterCheck(0);
                    AppLog.debug(logTag, "INSPECT_TYPE_PAY 2");
                }
            } else {
                AppLog.debug(logTag, "INSPECT_TYPE_PAY false ");
                mainWindowContainer.changeWindow(23, true);
            }
        } else if (MainWindowContainer.tenpayCheckUsage == 1) {
            // A cached value of 1 for this bank and card type asks for a one-cent confirmation
            // first, and the dialog's CardBagPayHandler calls createFindCardBagPassOrderAndPay on
            // message 1. Other values run command 189 at once.
            if (BankUtils.getInstance().getCachedValue(device.card_bank_code, device.cardType).equals("1")) {
                new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.choose_dialig_with_title, new CardBagPayHandler(this), "提示", "本次验证银行卡，需支付1分钱，支付成功后，将自动返还给您。预计3个工作日可到账。", "确认", "取消", true).show();
            } else {
                mainWindowContainer.showLoadingIfNotDuMarked(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));
                // 验证检查用户实名认证信息
                new DeviceCallThread(device, mainWindowContainer.taskHandler, 189).start();
            }
        } else {
            // All three conditions are needed: payResultState 1, at least one bound card and the
            // card bag preference set. Bound cards with the preference unset fall to the last
            // branch below, not to the empty-list one.
            if (MainWindowContainer.payResultState == 1 && device.cardBagCardBankData.getBindBankList().size() != 0 && isCardBagSet) {
                AppLog.debug(logTag, "CARD_BAG_USAGE_PAY 2");
                // cardBagSelected chooses a cancelable loading view and command 141; otherwise the
                // same store-id split as above pays at once.
                if (cardBagSelected) {
                    mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));
                    AppLog.debug(logTag, "CARD_BAG_USAGE_PAY bSelectCardBagCard true");
                    new DeviceCallThread(device, mainWindowContainer.taskHandler, 141).start();
                } else {
                    AppLog.debug(logTag, "CARD_BAG_USAGE_PAY bSelectCardBagCard false");
                    device.setCardIdentity(cardIdentityValue);

                    if ("5".equals(device.getStoreApplicationID())) {
                        device.bNeedCreateTenpayShortNumberForEasyPay = false;
                        saveOrderAndCreateFeeOrderAndPay();
                        AppLog.debug(logTag, "CARD_BAG_USAGE_PAY bSelectCardBagCard 1");

                    } else {
                        payAfterCheck(0);
                        AppLog.debug(logTag, "CARD_BAG_USAGE_PAY bSelectCardBagCard 2");
                    }
                }
            } else {
                // Reached when payResultState is not 1, when it is 1 with the bound list empty, or
                // when bound cards exist but the preference is unset; only the empty-list case
                // takes this direct payment.
                if (MainWindowContainer.payResultState == 1 && device.cardBagCardBankData.getBindBankList().size() == 0) {
                    AppLog.debug(logTag, "CARD_BAG_USAGE_PAY 没有卡支付代替鉴权");

                    device.setCardIdentity(cardIdentityValue);

                    if ("5".equals(device.getStoreApplicationID())) {
                        device.bNeedCreateTenpayShortNumberForEasyPay = false;
                        saveOrderAndCreateFeeOrderAndPay();
                        AppLog.debug(logTag, "CARD_BAG_USAGE_PAY 没有卡支付代替鉴权 1");

                    } else {
                        payAfterCheck(0);
                        AppLog.debug(logTag, "CARD_BAG_USAGE_PAY 没有卡支付代替鉴权 2");

                    }


                } else {
                    // Same one-cent check as the tenpayCheckUsage branch, but here the dialog uses
                    // AddCardPayHandler, which calls createAddCardBagOrderAndPay.
                    if (BankUtils.getInstance().getCachedValue(device.card_bank_code, device.cardType).equals("1")) {
                        AppLog.debug(logTag, "CARD_BAG_USAGE_PAY  one sent ");
                        new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.choose_dialig_with_title, new AddCardPayHandler(this), "提示", "本次添加银行卡，需支付1分钱，支付成功后，将自动返还给您。预计3个工作日可到账。", "确认", "取消", true).show();
                    } else {
                        AppLog.debug(logTag, "CARD_BAG_USAGE_PAY not one sent ");
                        mainWindowContainer.showLoadingIfNotDuMarked(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));
                        // 验证检查用户实名认证信息
                        new DeviceCallThread(device, mainWindowContainer.taskHandler, 189).start();
                    }
                }
            }
        }
    }

    /**
     * 配置支付参数
     *
     * @return 加密后的卡信息和手机号码
     */
    private String[] collectInput() {
        String cardName = nameInput.getText().toString().trim();
        String cardMobile = mobileInput.getText().toString().trim();
        String CVV = cvvInput.getText().toString().trim();
        String validDate = validDateInput.getText().toString().trim();
        // Cleared first, so an identity from an earlier submit is not reused.
        cardIdentityValue = "";

        // The visible row wins. With it hidden, the identity comes from the matched card's data
        // key, and without a match it stays empty.
        if (cardIdentityLayout.isShown()) {
            cardIdentityValue = cardIdentityInput.getText().toString().trim();
        } else {
            if (!boundCardData.equals("")) {
                cardIdentityValue = device.getCardData(boundCardData);
            }
        }

        // Input is read as MMYY and sent as YYMM: 825 is padded to 0825, giving month 08, year 25
        // and cardValidDate 2508. Any other length, such as the empty text of a hidden row, leaves
        // cardValidDate empty.
        if (validDate.length() == 3) {
            validDate = "0" + validDate;
        }
        String validDateMonth = "";
        String validDateYear = "";
        if (validDate.length() == 4) {
            validDateMonth = validDate.substring(0, 2);
            validDateYear = validDate.substring(2, 4);
        }

        device.setCardIdentity(cardIdentityValue);
        device.setCardName(cardName);
        String cardValidDate = validDateYear + validDateMonth;
        device.setCardValidDate(cardValidDate);
        device.setCardCVV(CVV);
        device.setCardMobile(cardMobile);

        // Plain text of key=value pairs joined by &; only the name is URI-encoded, while the
        // identity, date and CVV go in as trimmed. The mobile number is not part of this string
        // and is returned separately.
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("a=1")
                .append("&b=").append(cardIdentityValue)
                .append("&e=").append(cardValidDate.toString())
                .append("&f=").append(CVV)
                .append("&g=").append(Uri.encode(cardName, "UTF-8"));

        EncUtil encoder = new EncUtil();
        encoder.encrypt(strBuf.toString());

        // Index 0 is what the encoder returns after encrypt, and index 1 is the unencrypted mobile
        // number.
        return new String[]{encoder.getEncryptPasswd(), cardMobile};

    }

    /**
     * Applies the same rule as the name and identity watchers to the mobile field: its clear
     * button and icon are shown while the trimmed text is non-empty and GONE otherwise.
     */
    static class MobileTextWatcher implements TextWatcher {
        final CardPayState owner;

        MobileTextWatcher(CardPayState  owner) {
            this.owner = owner;
        }

        public void beforeTextChanged(CharSequence  charSequence, int i, int j, int k) {
        }

        public void onTextChanged(CharSequence  charSequence, int i, int j, int k) {
            if(this.owner.mobileInput.getText().toString().trim().length() > 0) {
                this.owner.clearMobileButton.setVisibility(View.VISIBLE);
                this.owner.clearMobileIcon.setVisibility(View.VISIBLE);
            } else {
                this.owner.clearMobileButton.setVisibility(View.GONE);
                this.owner.clearMobileIcon.setVisibility(View.GONE);
            }
        }

        public void afterTextChanged(Editable  editable) {
        }
    }
}
