/*
 * Collects the details of a bank-card transfer (card number entered twice, holder name, amount,
 * optional SMS mobile, issuing bank and branch), checks them and hands them to the order window
 * through the shared device object. initWindow binds the views and applies a fee item, with fixed
 * limits as fallback. It then shows the cached bank list or starts a CommandTask to fetch it. Bank
 * names and codes are read from SQLite by loadBankList and loadBankSettleTimes, or saved there by
 * SaveCardTransDataThread when the server version differs. Picks from other activities return
 * through handleActivityResult. submitTransfer validates the input and writes every transfer field
 * onto device before switching windows.
 */
package com.jalvotor.android.openpos.transferCenter;

import com.jalvotor.android.openpos.AppConfig;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.data.AppFeeItem;
import com.jalvotor.android.data.ApplicationCofirmDialogShowItem;
import com.jalvotor.android.data.QueryCardTransBankListBean;
import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.CommandTask;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.SelectChooseItemActivity;
import com.jalvotor.android.openpos.commonActivity.WebViewCommonActivity;
import com.jalvotor.android.openpos.database.CardTransDbHelper;
import com.jalvotor.android.phone.CallContact;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.phone.SaveCardTransDataThread;
import com.jalvotor.android.widget.ApplicationCommonConfirmDialog;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Window subclass whose state lives partly in its own fields and partly on the shared device
 * object. The lists device.bankNames and device.bankCodes are parallel, and bankIndex indexes both
 * of them at the same time.
 */
public class CardTransferInfoWindow extends BaseWindow {
    /**
     * Request codes routed by handleActivityResult. The bank picker returns an INDEX extra, and
     * the branch picker returns province, city and branch codes.
     */
    public static final int BANK_REQUEST_CODE = 10;
    public static final int BRANCH_REQUEST_CODE = 20;
    private static final int CONTACT_REQUEST_CODE = 12;
    private CardTransDbHelper dbHelper;
    private String cardNo;//卡号
    private String confirmCardNo;//确认卡号
    private String cardHolderName;//姓名
    private String amount;//金额
    private String mobile;//收信人号码
    /**
     * The empty string means "not chosen yet". submitTransfer refuses to continue while
     * provinceCode, cityCode or branchCode is still empty.
     */
    private String provinceCode = "";//省份
    private String cityCode = "";//城市
    private CallContact contact;
    private int deviceIndex;
    /**
     * Starts at 0 so the first bank in the list is shown by default. selectBank and the bank
     * picker result are the only places that change it.
     */
    private int bankIndex = 0;//银行索引
    private boolean sendMessage;
    private String branchName = "";//支行
    public static final String EXPLAIN_URL = AppConfig.SERVER_URL + "/web/mobile/explain.do";
    private String branchCode = "";//支行的code
    EditText cardNoEditText;//用户卡输入卡
    EditText confirmCardNoEditText;//确认卡号编辑框
    EditText cardHolderEditText;//持卡人姓名输入
    EditText amountEditText;//金额输入框
    EditText mobileEditText;//信人手机号码
    ImageView clearCardNoImage;//清空卡号提示图片
    ImageView clearConfirmCardNoImage;//清空确认卡号
    ImageView clearCardNameImage;//清空户名
    ImageView clearAmountImage;//清空金额
    RelativeLayout mobileLayout;//收信人手机号码电话号码
    LinearLayout sendMessageLayout;
    private TextView feeTipText;//费率提示
    private AppFeeItem feeItem;
    ApplicationCommonConfirmDialog confirmDialog;
    private TextView settleTimeText;
    private Button nextButton;//下一步
    private Button readmeButton;
    private CheckBox sendMessageCheckBox;
    private CheckBox readmeCheckBox;//阅读复选框
    Button clearCardNoButton;//清除选择按钮
    Button clearConfirmCardNoButton;//清楚确认卡号
    Button clearCardNameButton;//清除持卡人
    Button clearAmountButton;//清楚金额
    private Button selectMobileButton;//选择收信人信息信人手机号码
    private Button selectBankButton;//选择银行机构
    private Button selectBranchButton;
    private TextView bankNameText;//发卡银行机构名称
    private TextView branchNameText;
    /**
     * This handler is passed to every CommandTask and SaveCardTransDataThread started here.
     */
    Handler handler = new NetworkResultHandler(this);
    /**
     * Inflates R.layout.input_card_transfer_info. No views are looked up here; that happens in
     * initWindow.
     */
    public CardTransferInfoWindow(Context context, MainWindowContainer owner) {
        super(context, owner, R.layout.input_card_transfer_info);
    }

    /**
     * Rebuilds the whole screen each time it runs. It first sets the application id and fee item
     * on device, then binds views and listeners, then refills the inputs from the fields. Last, it
     * either requests the bank list or shows the bank at bankIndex.
     */
    @Override
    public void initWindow() {
        dbHelper = new CardTransDbHelper(mainWindowContainer);
        device.setStoreApplicationID("30");
        // The lookup keys "30" and "8" are passed as they stand. When no matching fee item exists,
        // a local one with fixed limits and a fixed notice replaces it, so feeItem is never null
        // after this block.
        feeItem = device.getQueryAppFeeResultBean().getFeeItemByApplicationId("30", String.valueOf(8));
        if (feeItem == null) {
            feeItem = new AppFeeItem();
            feeItem.setLower_limit("100");
            feeItem.setUpper_limit("300000");
            feeItem.setNotify_msg("将收取您每笔0.4%的手续费，最低2元。");
        }
        // Sets a flag on the shared device before leaving the window. submitTransfer later
        // switches to WINDOWID_NET_PREORDAIN_ORDER.
        device.bNeedCreateUserNetPreordainOrder = true;

        //top bar相关
        TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new FormBarListener(this));

        //初始化控件
        cardNoEditText = (EditText) mainWindowContainer.findViewById(R.id.editTextInputCardNo);
        cardHolderEditText = (EditText) mainWindowContainer.findViewById(R.id.editTextInputCardName);
        amountEditText = (EditText) mainWindowContainer.findViewById(R.id.editTextInputAmount);
        nextButton = (Button) mainWindowContainer.findViewById(R.id.buttonNext);
        readmeButton = (Button) mainWindowContainer.findViewById(R.id.buttonCardTransReadme);
        this.settleTimeText = (TextView) mainWindowContainer.findViewById(R.id.userReciveTime);
        readmeCheckBox = (CheckBox) mainWindowContainer.findViewById(R.id.checkBoxMovieReadme);
        feeTipText = (TextView) mainWindowContainer.findViewById(R.id.textViewFeeTip);
        //变量初始化
        String upper = "10000";
        if (feeItem != null) {
            try {
                upper = CommonUtils.formatFenAsYuan(Integer.parseInt(feeItem.getUpper_limit())); //转成元
            } catch (Exception e) {

            }
        }
        amountEditText.setHint("金额不超过" + upper + "元");
        bankNameText = (TextView) mainWindowContainer.findViewById(R.id.textViewShowBankName);
        selectBankButton = (Button) mainWindowContainer.findViewById(R.id.buttonSelectBank);
        selectBankButton.setOnClickListener(mainWindowContainer);
        nextButton.setOnClickListener(mainWindowContainer);
        readmeButton.setOnClickListener(mainWindowContainer);
        selectBranchButton = (Button) mainWindowContainer.findViewById(R.id.buttonSelectBankBranch);
        selectBranchButton.setOnClickListener(mainWindowContainer);
        clearCardNoButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputCardNo);
        clearCardNoButton.setOnClickListener(mainWindowContainer);
        clearCardNameButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputCardName);
        clearCardNameButton.setOnClickListener(mainWindowContainer);
        clearAmountButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputAmount);
        clearAmountButton.setOnClickListener(mainWindowContainer);
        selectMobileButton = (Button) mainWindowContainer.findViewById(R.id.buttonSelectMobile);
        selectMobileButton.setOnClickListener(mainWindowContainer);
        clearConfirmCardNoButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputConfirmCardNo);
        clearConfirmCardNoButton.setOnClickListener(mainWindowContainer);
        clearConfirmCardNoImage = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputConfirmCardNo);
        clearConfirmCardNoImage.setVisibility(View.GONE);

        clearCardNoImage = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputCardNo);
        clearCardNameImage = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputCardName);
        clearAmountImage = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputAmount);
        branchNameText = (TextView) mainWindowContainer.findViewById(R.id.textViewShowBankBranchName);

        // The clear buttons and icons start hidden. The confirm-card icon was already hidden
        // above.
        clearCardNoButton.setVisibility(View.GONE);
        clearAmountButton.setVisibility(View.GONE);
        clearAmountButton.setVisibility(View.GONE);
        clearCardNoImage.setVisibility(View.GONE);
        clearCardNameImage.setVisibility(View.GONE);
        clearAmountImage.setVisibility(View.GONE);

        confirmCardNoEditText = (EditText) mainWindowContainer.findViewById(R.id.editTextInputConfirmCardNo);
        mobileEditText = (EditText) mainWindowContainer
                .findViewById(R.id.editTextInputTransMessageMobile);
        sendMessageCheckBox = (CheckBox) mainWindowContainer
                .findViewById(R.id.checkBoxSendMessge);
        mobileLayout = (RelativeLayout) mainWindowContainer
                .findViewById(R.id.relativeLayoutEditTextSendMessage);
        sendMessageLayout = ((LinearLayout) mainWindowContainer
                .findViewById(R.id.lineaLayoutCheckBoxSendMessage));
        // The SMS checkbox gets a listener bound to this window. The mobile input row starts
        // hidden and the box starts unchecked.
        sendMessageCheckBox.setOnCheckedChangeListener(new OptionToggleListener(this));
        sendMessageCheckBox.setChecked(false);
        sendMessageLayout.setBackgroundResource(R.drawable.input_background);
        mobileLayout.setVisibility(View.GONE);
        // Each input box gets its own watcher instance, each constructed with this window.
        cardNoEditText.addTextChangedListener(new FirstFieldWatcher(this));
        confirmCardNoEditText.addTextChangedListener(new SecondFieldWatcher(this));
        cardHolderEditText.addTextChangedListener(new ThirdFieldWatcher(this));
        amountEditText.addTextChangedListener(new FourthFieldWatcher(this));
        mobileEditText.addTextChangedListener(new AmountFieldWatcher(this));

        // Contact picking needs an API level above DONUT. On older systems contact stays null, and
        // both handleActivityResult and doClick check for that before using it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {//API 5及以上使用
            contact = new CallContact(mainWindowContainer);
        }
        showFeeTip();
        // On the first run the string fields are null, which leaves the boxes empty. After a
        // submit they hold the last cleaned values, so running initWindow again refills the form.
        fillInputFields();
        cardNoEditText.requestFocus();//首先请求获取焦点
        // With no bank names in memory, the list is requested from the server. The stored version
        // is sent along, defaulting to "1", so that handleBankListResult can later decide whether
        // the local database is current.
        if (device.bankNames == null || device.bankNames.size() < 1) {//没有银行列表数据
            String version = mainWindowContainer.userPrefs.getString("card_trans_info_version", "1");//取出version
            CommandTask getCardTransBankListTask = new CommandTask(device, this.handler, "queryCardTransBankList", version);//启动线程,获取银行信息
            getCardTransBankListTask.start();
        } else {
            // Shows the bank already held in memory at bankIndex, together with its settle time if
            // the map has one. It also shows the branch name still held in the field, in the dark
            // "selected" colour.
            if (bankIndex >= 0) {
                bankNameText.setText(device.bankNames.get(bankIndex));//显示银行机构名称
                String bankCode = device.bankCodes.get(bankIndex);
                String settleTime = device.transBankSettleTimeMap.get(bankCode);
                if (settleTime == null) {
                    settleTime = "";
                }
                if (!settleTime.equals("")) {
                    settleTimeText.setText("2、" + settleTime);
                }
                branchNameText.setText(branchName);
                branchNameText.setTextColor(0xFF325B7B);
            } else {
                CommandTask commandTask = new CommandTask(this.device, this.handler, "queryCardTransBankSettleTimeInfo");
                commandTask.start();
                selectBank(0);//默认选中第一个银行
            }
        }
    }

    /**
     * 显示手续费提示
     */
    private void showFeeTip() {
        showFeeTip(0);
    }

    /**
     * 显示手续费
     */
    private void showFeeTip(int type) {
        if (this.feeItem != null) {
            feeTipText.setText("1、" + feeItem.getNotify_msg());
        }
    }

    /**
     * Copies the last submitted values back into the four input boxes.
     */
    private void fillInputFields() {
        cardNoEditText.setText(cardNo);
        confirmCardNoEditText.setText(confirmCardNo);
        cardHolderEditText.setText(cardHolderName);
        amountEditText.setText(amount);
    }

    /**
     * 从数据库中加载银行信息列表并设置bank Info列表信息
     */
    final void loadBankList() {
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.query("bank_list_info", new String[]{"b",
                    "bv"}, null, null, "bv", null, null);
            int count = cursor.getCount();
            if (count <= 0) { //如果数据库没有找到银行列表数据
                mainWindowContainer.showCancelableLoading(
                        mainWindowContainer.getString(R.string.deal_with_title),
                        mainWindowContainer.getString(R.string.deal_with_content));
                String version = mainWindowContainer.userPrefs.getString("card_trans_info_version", "1");
                CommandTask getBankListTask = new CommandTask(device, this.handler, "queryCardTransBankList", version);
                getBankListTask.start();
                cursor.close();
                db.close();
            } else {
                // Both lists are rebuilt from scratch. A name and its code are always appended
                // together, so rows with a null or empty name are skipped and the two lists stay
                // index-aligned.
                device.bankNames = new ArrayList<String>();
                device.bankCodes = new ArrayList<String>();
                int nameIndex = cursor.getColumnIndex("b");
                int codeIndex = cursor.getColumnIndex("bv");
                if (cursor.moveToFirst()) {
                    do {
                        if (cursor.getString(nameIndex) != null && !"".equals(cursor.getString(nameIndex))) {
                            device.bankNames.add(cursor.getString(nameIndex));
                            device.bankCodes.add(cursor.getString(codeIndex));
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
                // Shows the first bank straight away. loadBankSettleTimes then calls selectBank(0)
                // again once the settle-time map is filled, so the settle time can appear for that
                // bank.
                selectBank(0);
                loadBankSettleTimes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择银行,显示银行名称和到账时间,并清空支行信息
     */
    private void selectBank(int index) {
        this.bankIndex = index;
        bankNameText.setText(device.bankNames.get(bankIndex));//显示银行机构名称
        String bankCode = device.bankCodes.get(bankIndex);
        String settleTime = device.transBankSettleTimeMap.get(bankCode);
        if (settleTime == null) {
            settleTime = "";
        }
        if (!settleTime.equals("")) {
            settleTimeText.setText("2、" + settleTime);
        }
        provinceCode = "";
        cityCode = "";
        branchName = "";
        branchCode = "";
        branchNameText.setText("请选择支行信息");
        branchNameText.setTextColor(0xFFBABABA);
    }

    /**
     * 从数据库中加载银行到账时间列表并设置到账信息
     */
    final void loadBankSettleTimes() {
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.query("bank_settle_time_info", new String[]{"bv", "settle_time"}, null, null, "bv", null, null);
            int count = cursor.getCount();
            if (count <= 0) {
                mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.deal_with_title), mainWindowContainer.getString(R.string.deal_with_content));
                CommandTask commandTask = new CommandTask(device, this.handler, "queryCardTransBankSettleTimeInfo");
                commandTask.start();
                cursor.close();
                db.close();
            } else {
                int i = 0;
                int colIdx = cursor.getColumnIndex("settle_time");
                int colIdx1 = cursor.getColumnIndex("bv");
                if (cursor.moveToFirst()) {
                    do {
                        i++;
                        device.transBankSettleTimeMap.put(cursor.getString(colIdx1), cursor.getString(colIdx));

                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();
                // Re-selects the first bank so its settle time is read from the newly filled map.
                // This also clears any branch choice.
                selectBank(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 转账信息提交
     */
    private void submitTransfer() {
        try {
            // Hides the soft keyboard first so the message dialogs are not covered. It is only
            // done when a focused view with a window token exists.
            if (mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // The branch is checked before any text field. A bank change resets these codes, so
            // the user must pick a branch again after changing bank.
            if (provinceCode.equals("") || cityCode.equals("") || branchCode.equals("")) {
                CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.card_trans_not_choose_bank_branck));
                return;
            }
            cardNo = cardNoEditText.getText().toString().trim();
            // Dashes and spaces are removed before checking, so "6222-0200 1234" becomes
            // "622202001234". The confirm number gets the same cleaning, so both are compared in
            // the same form.
            cardNo = cardNo.replace("-", "").replace(" ", "");
            if (cardNo.length() == 0) {
                CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.carno_is_null));
                cardNoEditText.requestFocus();
                return;
            }
            confirmCardNo = confirmCardNoEditText.getText().toString().trim();
            confirmCardNo = confirmCardNo.replace("-", "").replace(" ", "");
            if (confirmCardNo.length() == 0) {
                CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.confirm_carno_is_null));
                confirmCardNoEditText.requestFocus();
                return;
            }
            // The comparison ignores case. Only the cleaned values are compared.
            if (!cardNo.equalsIgnoreCase(confirmCardNo)) {
                CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.confirm_carno_not_equeal));
                confirmCardNoEditText.requestFocus();
                return;
            }
            cardHolderName = cardHolderEditText.getText().toString().trim();
            if (cardHolderName.length() == 0) {
                CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.name_is_null));
                cardHolderEditText.requestFocus();
                return;
            }
            amount = amountEditText.getText().toString().trim();
            if (amount.length() == 0) {
                CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.amount_is_null));
                amountEditText.requestFocus();
                return;
            }
            // The read-me checkbox must be ticked before anything is written to device.
            if (!readmeCheckBox.isChecked()) {
                CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.credit_card_repayment_read_me_not_read));
                return;
            }
            sendMessage = sendMessageCheckBox.isChecked();
            if (sendMessage) {
                mobile = mobileEditText.getText().toString().trim();
                String ePhone = "^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9])\\d{8}$"; //手机号码11位数，匹配格式：13-18号段开头+8位数字
                String regex = ePhone;
                Pattern p = Pattern.compile(regex);
                // Only dashes are removed here, not spaces. The length check and the pattern show
                // the same message. A number typed in 3-4-4 groups with dashes collapses to 11
                // digits and passes if it starts 13 to 18.
                mobile = mobile.replace("-", "");
                if (mobile.length() != 11) {
                    CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.card_trans_recive_mobile_not_right));
                    mobileEditText.requestFocus();
                    return;
                }
                if (!p.matcher(mobile).matches()) {
                    CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.card_trans_recive_mobile_not_right));
                    mobileEditText.requestFocus();
                    return;
                }
            }
            // The result codes are -1 for a bad amount format and -2 for an amount outside the fee
            // item's limits. Any other value lets submission continue.
            int resultCode = CommonUtils.validateAmountWithFee(amount, feeItem);//换成分验证
            if (resultCode == -1) {
                CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.amount_format_error));
                amountEditText.requestFocus();
                return;
            } else if (resultCode == -2) {
                CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, mainWindowContainer.getString(R.string.amount_limit));
                amountEditText.requestFocus();
                return;
            }
            String bankCode = device.bankCodes.get(bankIndex);
            // The amount is converted from yuan to fen, so "12.5" becomes 1250. The same fen value
            // then goes to the amount, transfer amount and pay amount setters.
            int am = CommonUtils.yuanToFen(amount);
            if (sendMessage) {
                // The SMS mobile is cleared when the option is off, so a number typed earlier is
                // not carried into the order.
                device.strCardTransCardMobile = mobile;
            } else {
                device.strCardTransCardMobile = "";
            }
            device.strCardTransBankPv = this.provinceCode;
            device.strCardTransBankCv = this.cityCode;
            device.strCardTransBankBrv = branchCode;
            device.strCardTransBankBv = bankCode;
            device.strCardTransBankBn = device.bankNames.get(bankIndex);
            device.strCardTransCardId = cardNo;
            device.strCardTransCardHolder = cardHolderName;
            device.nCardTransCreateOrderAmout = am;
            String userId;
            // The user id joins the fields with underscores in a fixed order. Without SMS the
            // mobile slot stays empty ("__"), so every later field keeps its position.
            if (sendMessage) {
                userId = cardNo + "_" + cardHolderName + "_" + mobile + "_" + branchCode + "_" + bankCode + "_" + provinceCode + "_" + cityCode;
            } else {
                userId = cardNo + "_" + cardHolderName + "__" + branchCode + "_" + bankCode + "_" + provinceCode + "_" + cityCode;
            }
            device.setStoreApplicationUserName(cardHolderName);
            device.setStoreApplicationUserID(userId);
            device.setAmount(am);
            device.setAmountString(CommonUtils.formatFenAsYuan(am));
            device.setTransferAmount(am);
            device.setTransferDeepAmount(am * 10);
            device.setPayAmount(am);
            device.setPayAmountString(CommonUtils.formatFenAsYuan(am));
            // Takes the last four characters of the card number, so "622202001234" gives "1234".
            // Math.max keeps substring valid for numbers shorter than four.
            String goods_detail = cardNo.substring(Math.max(0, cardNo.length() - 4), cardNo.length()) + " " + device.bankNames.get(bankIndex) + " " + cardHolderName;
            device.setGoodsName("转账汇款");
            device.setGoodsDetail(goods_detail);
            device.setGoodsProvider("示例科技有限公司");
            mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 打开信用卡还款的协议
     */
    private void openReadme() {
        mainWindowContainer.openActivity(CreditCardRepaymentReadmeActivity.class);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case BANK_REQUEST_CODE:
                if (intent == null) {
                    break;
                }
                // A missing INDEX extra reads as 0, which selects the first bank. A negative index
                // is ignored. Selecting a bank also clears the branch.
                if (intent.getIntExtra("INDEX", 0) >= 0) {   //用户选择了银行列表，则重新记录
                    bankIndex = intent.getIntExtra("INDEX", 0);
                    selectBank(bankIndex);
                }
                break;
            case CONTACT_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = intent.getData();
                    if (contactData != null) {
                        String phoneNumber = "";
                        if (contact != null) {
                            phoneNumber = contact.getContactPhone(contactData);
                        }
                        if (phoneNumber != null && !phoneNumber.equals("")) {
                            // Strips a leading "+" and then a leading "86" country code, so
                            // "+8613…" becomes "13…" before it is put in the mobile box.
                            if (phoneNumber.startsWith("+")) {
                                phoneNumber = phoneNumber.substring(1, phoneNumber.length());
                            }

                            if (phoneNumber.startsWith("86")) {
                                phoneNumber = phoneNumber.substring(2, phoneNumber.length());
                            }
                            mobileEditText.setText(phoneNumber);
                        }
                    }
                }
                break;
            case BRANCH_REQUEST_CODE:
                // The branch result is applied only when the province, city and branch codes are
                // all present. The branch name "br" is not checked and may be null.
                if (intent == null || intent.getStringExtra("pv") == null
                        || intent.getStringExtra("cv") == null || intent.getStringExtra("brv") == null) {
                    break;
                }
                provinceCode = intent.getStringExtra("pv");
                cityCode = intent.getStringExtra("cv");
                branchName = intent.getStringExtra("br");
                branchCode = intent.getStringExtra("brv");
                branchNameText.setText(branchName);
                branchNameText.setTextColor(0xFF325B7B);
                break;
            default:
                break;
        }
    }

    @Override
    public void doClick(int viewID) {//重写doClick方法处理里面点击事件
        switch (viewID) {
            case R.id.buttonNext:
                submitTransfer();
                break;
            case R.id.buttonClearInputCardNo:
                cardNoEditText.setText("");
                break;
            case R.id.buttonSelectBank://点击选择银行
                // Without a loaded bank list there is nothing to choose from, so the picker is not
                // opened.
                if (device.bankNames == null || device.bankNames.size() == 0) {
                    break;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("flagShowImage", false);
                String[] imageArray = new String[device.bankNames.size()];
                bundle.putStringArray("dataArray", device.bankNames.toArray(imageArray));
                bundle.putString("titleName", "选择发卡银行");
                bundle.putIntArray("imageIdArray", null);
                intent.putExtras(bundle);
                mainWindowContainer.openActivityForResult(SelectChooseItemActivity.class, intent, BANK_REQUEST_CODE);
                break;
            case R.id.buttonSelectBankBranch://选择银行支行
                // A branch can only be picked for a valid bankIndex. The picker receives that
                // bank's code so it can list branches for it.
                if (device.bankCodes == null || bankIndex >= device.bankCodes.size()) {
                    break;
                }
                intent = new Intent();
                bundle = new Bundle();
                bundle.putString("bv", device.bankCodes.get(bankIndex));
                bundle.putString("titleName", "选择发卡银行省份");
                bundle.putInt("device_index", deviceIndex);
                intent.putExtras(bundle);
                mainWindowContainer.openActivityForResult(SelectCardTransCardProvinceActivity.class, intent, BRANCH_REQUEST_CODE);
                break;
            case R.id.buttonClearInputConfirmCardNo:
                confirmCardNoEditText.setText("");
                break;
            case R.id.buttonClearInputCardName:
                cardHolderEditText.setText("");
                break;
            case R.id.buttonClearInputAmount:
                amountEditText.setText("");
                break;
            case R.id.buttonSelectMobile://选择收信人手机号码
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {//sdk5
                    contact.callApi5Contacts(CONTACT_REQUEST_CODE);
                }
                break;
            case R.id.buttonCardTransReadme:
                // Stores the explain page URL and title on the shared device before opening the
                // web view activity.
                device.moreViewUrl = EXPLAIN_URL;
                device.moreViewTitle = "示例转账汇款说明";
                mainWindowContainer.openActivity(WebViewCommonActivity.class);
                break;
            case R.id.buttonCreditCardRepaymentReadme://阅读协议
                openReadme();
                break;
        }
    }

    /**
     * 保存银行列表数据
     *
     * @param resultModel
     */
    private void saveBankListData(ResultModel resultModel) {
        CommonUtils.showProgressDialog(mainWindowContainer, mainWindowContainer.getString(R.string.deal_with_title), mainWindowContainer.getString(R.string.deal_with_content));
        SaveCardTransDataThread thread = new SaveCardTransDataThread(mainWindowContainer, resultModel, 1, handler);//保存的类型是1
        thread.start();
    }

    /**
     * 处理银行列表查询结果：版本相同则从数据库加载，否则保存新数据
     *
     * @param resultModel 查询结果
     */
    final void handleBankListResult(ResultModel resultModel) {
        if (resultModel.getResultStatus() != 0) {//返回失败
            CommonUtils.showResultModelError(mainWindowContainer, resultModel);
            return;
        }
        QueryCardTransBankListBean bankListBean = (QueryCardTransBankListBean) resultModel.getObject();
        String ver = bankListBean.getVer();
        String version = mainWindowContainer.userPrefs.getString("card_trans_info_version", "1");
        if (ver.equalsIgnoreCase(version)) {//两个版本相同
            loadBankList();
        } else {//重新加入银行列表信息
            CommonUtils.showProgressDialog(mainWindowContainer, mainWindowContainer.getString(R.string.deal_with_title), mainWindowContainer.getString(R.string.deal_with_content));
            SaveCardTransDataThread thread = new SaveCardTransDataThread(mainWindowContainer, resultModel, 1, handler);
            thread.start();
        }
    }

    /**
     * 保存银行到账时间数据
     */
    final void saveBankSettleTimeData(ResultModel resultModel) {
        CommonUtils.showProgressDialog(this.mainWindowContainer, this.mainWindowContainer.getString(R.string.deal_with_title), this.mainWindowContainer.getString(R.string.deal_with_content));
        SaveCardTransDataThread thread = new SaveCardTransDataThread(this.mainWindowContainer, resultModel, 4, this.handler);
        thread.start();
    }

    /**
     * 展示确认dilog页面
     */
    final void showConfirmDialog() {
        List<ApplicationCofirmDialogShowItem> showInfoList = new ArrayList<>();
        ApplicationCofirmDialogShowItem item1 = new ApplicationCofirmDialogShowItem();
        item1.setName("发卡银行：");
        item1.setName_show_type(0);//默认为0
        item1.setValue(device.bankNames.get(bankIndex));
        item1.setValue_show_type(0);//默认为0
        showInfoList.add(item1);
        item1 = new ApplicationCofirmDialogShowItem();
        item1.setName("支行信息：");
        item1.setName_show_type(0);//默认为0
        item1.setValue(branchName);
        item1.setValue_show_type(0);//默认为0
        showInfoList.add(item1);

        item1 = new ApplicationCofirmDialogShowItem();
        item1.setName("收款卡号：");
        item1.setName_show_type(0);//默认为0
        item1.setValue(cardNo);
        item1.setValue_show_type(0);//默认为0
        showInfoList.add(item1);

        item1 = new ApplicationCofirmDialogShowItem();
        item1.setName("确认卡号：");
        item1.setName_show_type(0);//默认为0
        item1.setValue(confirmCardNo);
        item1.setValue_show_type(0);//默认为0
        showInfoList.add(item1);

        item1 = new ApplicationCofirmDialogShowItem();
        item1.setName("收款人姓名：");
        item1.setName_show_type(0);//默认为0
        item1.setValue(cardHolderName);
        item1.setValue_show_type(0);//默认为0
        showInfoList.add(item1);

        if (sendMessage) { //收信人手机号码
            item1 = new ApplicationCofirmDialogShowItem();
            item1.setName("接收短信号码：");
            item1.setName_show_type(0);//默认为0
            item1.setValue(mobile);
            item1.setValue_show_type(0);//默认为0
            showInfoList.add(item1);
        }

        item1 = new ApplicationCofirmDialogShowItem();
        item1.setName("金额：");
        item1.setName_show_type(0);//默认为0
        item1.setValue(device.getAmountString() + "元");
        item1.setValue_show_type(1);//必须为1
        showInfoList.add(item1);

        item1 = new ApplicationCofirmDialogShowItem();
        item1.setName("手续费：");
        item1.setName_show_type(0);//默认为0
        // The fee is the pay amount minus the base amount held on device, in fen, shown in yuan.
        // Right after submitTransfer both hold the same value, so a non-zero fee comes only from a
        // later update of the pay amount.
        item1.setValue(CommonUtils.formatFenAsYuan(device.getPayAmount() - device.getAmount()) + "元");
        item1.setValue_show_type(1);//必须为1
        showInfoList.add(item1);

        // Any earlier dialog is dismissed first, so only one confirmation dialog is shown at a
        // time.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        confirmDialog = new ApplicationCommonConfirmDialog(mainWindowContainer, showInfoList, new ProgressHandler(this));
        confirmDialog.show();
    }

}
