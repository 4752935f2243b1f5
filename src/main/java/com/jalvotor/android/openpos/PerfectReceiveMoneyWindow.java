/*
 * Drives the screen where a user first confirms a real-name identity and then picks and submits a
 * receiving account for store payments. initWindow wires the views to the container's click
 * dispatch, gets the bank list from device memory, the local card-transfer database or the server,
 * and draws the current state through refreshAccountView. Static flags and static account pieces
 * (tenpay id, bank card id, card-bag id, branch code), together with receiveAccountType, hold the
 * chosen account while this window switches to other windows and back. Confirm runs identity
 * verification first, then toggles edit mode, and finally stores the chosen account on the device
 * as Base64-encoded JSON and starts command 181. handleCommand routes results back to
 * onIdCheckResult, the command 165 verification outcome and onOpenResult.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.data.AppFeeItem;
import com.jalvotor.android.data.QueryCardTransBankListBean;
import com.jalvotor.android.openpos.commonActivity.WebViewCommonActivity;
import com.jalvotor.android.openpos.database.CardTransDbHelper;
import com.jalvotor.android.openpos.transferCenter.SelectCardTransCardProvinceActivity;
import com.jalvotor.android.phone.Base64;
import com.jalvotor.android.phone.CallContact;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.phone.SaveCardTransDataThread;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uses the device and mainWindowContainer fields without declaring them here. Every click listener
 * is the container, and clicks arrive in doClick as view ids.
 */
public class PerfectReceiveMoneyWindow extends BaseWindow {
    private final static String TAG = "PerfectReceiveMoney";
    public static final int REQUEST_ID_CHECK_RESULT = 11;
    /**
     * Set just before switching to window 196, so the next refreshAccountView takes the tenpay
     * branch. That branch clears the flag once it has used it.
     */
    private static boolean isToSetTenPay = false;
    /**
     * Set just before switching to window 197, so the next refreshAccountView takes the bank-card
     * branch. That branch clears the flag once it has used it.
     */
    private static boolean isToSetBankCard = false;
    /**
     * Account kind as this class reads it: 0 is a tenpay id, 1 is a card-bag card with a branch
     * code, 2 is a bank card with a branch code, and -1 means nothing chosen. It is static, so it
     * is shared by all instances, and the constructor resets it to -1.
     */
    public static int receiveAccountType = -1;
    public static String SERVICE_AGREEMENT_URL = UrlConfig.readmeStatementUrl;//用户服务协议
    public static final int REQUEST_SELECT_BANK = 10;
    public static final int REQUEST_SELECT_BRANCH = 20;
    /**
     * Static, and set to true only when command 165 succeeds. refreshAccountView checks this flag,
     * not isIdentityVerified, to decide whether to force edit mode.
     */
    private static boolean idVerified = false;
    private static final int REQUEST_PICK_CONTACT = 12;
    private Button buttonPerfectRead;
    EditText editName;
    EditText editIdNumber;
    ImageButton buttonClearName;
    ImageButton buttonClearIdNumber;
    private TextView textTenpayAccount;
    private TextView textBankAccount;
    private View tenPayLayout;
    private View bankLayout;
    private View explainLayout;
    private View selectLayout;
    private Button buttonCancel;
    private TopBar topBar;
    Button buttonConfirm;
    private TextView textAccountName;
    private CardTransDbHelper bankDbHelper;
    private CheckBox checkRead;
    private EditText editPhone;
    private int deviceIndex;
    private CallContact contactHelper;
    ListView bankListView;
    /**
     * Built lazily by initBankList and refilled with setData on later calls.
     */
    private PerfectReceiveMoneyWindow.BankListAdapter bankAdapter;
    private TextView textFeeTip;
    private AppFeeItem feeItem;

    /**
     * Province, card, branch name and branch value come back from the province/branch picker.
     * selectBank clears all four so a branch chosen for another bank is not kept.
     */
    private String provinceValue = "";
    private String cardValue = "";
    private String branchName = "";//支行名
    private String branchValue = "";

    /**
     * Index into device.bankCodes and device.bankNames, which loadBankListFromDb fills in step so
     * one index addresses both.
     */
    private int selectedBankIndex = 0;//所选银行
    /**
     * Keyed by bank code and looked up in selectBank.
     */
    private Map<String, String> branchCodeCache = new HashMap<String, String>();
    private int selectedBranchIndex = 0;
    /**
     * These four static pieces hold the account being edited between refreshes.
     * updateAccountDisplay and onConfirmClick read them, and the constructor empties them.
     */
    private static String branchCode;
    private static String cardBagId;
    private static String bankCardId;
    private static String tenpayId;
    /**
     * Recomputed by refreshIdentityState from stored preferences each time it runs. It decides
     * whether confirm verifies identity or edits the account.
     */
    boolean isIdentityVerified = false;
    private boolean isEditMode = false;
    /**
     * Passed to the bank-list query threads and to SaveCardTransDataThread as the target for their
     * results.
     */
    Handler handler = new ResultHandler(this);
    /**
     * Set when the fee tip opens window 189, so the next refreshAccountView restores the current
     * edit look instead of showing the first-entry prompts.
     */
    private boolean isFeeTipClicked = false;

    /**
     * Resets every static flag and account piece so values from an earlier instance do not carry
     * into this one. Layout perfect_receive_money is handed to the base window.
     */
    public PerfectReceiveMoneyWindow(Context mainWindowContainer, MainWindowContainer container) {
        super(mainWindowContainer, container, R.layout.perfect_receive_money);
        Log.d(TAG, "PerfectReceiveMoney");
        isToSetTenPay = false;
        isToSetBankCard = false;
        receiveAccountType = -1;
        idVerified = false;

        branchCode = "";
        cardBagId = "";
        bankCardId = "";
        tenpayId = "";
        isFeeTipClicked = false;
        isEditMode = false;
    }

    @Override
    public void initWindow() {
        // Opened here because loadBankListFromDb reads the local bank table through this helper.
        bankDbHelper = new CardTransDbHelper(mainWindowContainer);
        topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new CardTransBankTopBarListener(this));

        // Confirm and cancel use the container as listener, so presses come back through doClick
        // with their view ids.
        buttonConfirm = (Button) mainWindowContainer.findViewById(R.id.buttonConfirmOpen);
        buttonConfirm.setOnClickListener(mainWindowContainer);

        buttonCancel = (Button) mainWindowContainer.findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(mainWindowContainer);
        tenPayLayout = mainWindowContainer.findViewById(R.id.tenPayLayout);
        bankLayout = mainWindowContainer.findViewById(R.id.bankLayout);
        tenPayLayout.setOnClickListener(mainWindowContainer);
        bankLayout.setOnClickListener(mainWindowContainer);
        explainLayout = mainWindowContainer.findViewById(R.id.explainLayout);
        selectLayout = mainWindowContainer.findViewById(R.id.selectLayout);
        textTenpayAccount = (TextView) mainWindowContainer.findViewById(R.id.textTenpayAccount);
        textBankAccount = (TextView) mainWindowContainer.findViewById(R.id.textBankAccount);
        editName = (EditText) mainWindowContainer.findViewById(R.id.editTextInputName);
        editIdNumber = (EditText) mainWindowContainer.findViewById(R.id.editTextInputIdNumber);
        buttonClearName = (ImageButton) mainWindowContainer.findViewById(R.id.buttonClearInputName);
        buttonClearIdNumber = (ImageButton) mainWindowContainer.findViewById(R.id.buttonClearInputIdNumber);
        buttonClearName.setOnClickListener(mainWindowContainer);
        buttonClearIdNumber.setOnClickListener(mainWindowContainer);
        // Each watcher is given this window so it can react to edits in the name and id fields.
        editName.addTextChangedListener(new RealNameTextWatcher(this));
        editIdNumber.addTextChangedListener(new IdNumberTextWatcher(this));

        buttonPerfectRead = (Button) mainWindowContainer.findViewById(R.id.buttonPerfectReceiveRead);
        buttonPerfectRead.setOnClickListener(mainWindowContainer);

        // Reuses a bank list already held on the device. Otherwise it queries the server with the
        // locally stored list version (default "1") so that onBankListResult can compare versions.
        if(device.bankNames!= null && device.bankNames.size() >=1){
        	selectBank(0);
        }else{
        	String ver = mainWindowContainer.userPrefs.getString("card_trans_info_version", "1");
        	new DeviceCallThread(device, handler,  "queryCardTransBankList", ver).start();
        }
        
        textAccountName = (TextView) mainWindowContainer.findViewById(R.id.tv_account_name);


        // If no fee entry matches, a local item with a default notice stands in, so the tip text
        // below is never built from null.
        feeItem = device.getQueryAppFeeResultBean().getFeeItemByApplicationId("43", String.valueOf(8));

        if (feeItem == null) {
            feeItem = new AppFeeItem();
            feeItem.setNotify_msg("使用易收帐号收款，手续费率为0.78%");
        }
        textFeeTip = (TextView) mainWindowContainer.findViewById(R.id.textViewFeeTip);
        textFeeTip.setText("店铺支付说明：\n" + feeItem.getNotify_msg());
        // The notice is split on newlines and rebuilt as HTML, with the underlined blue link
        // appended right after the second line. For example, "A\nB\nC" becomes the header, then
        // A<br/>, then B plus the link and <br/>, then C<br/>. A one-line notice gets no link. The
        // tip only becomes clickable in this branch.
        if (device.b_show_buy) {
            String msg = feeItem.getNotify_msg();
            String lins[] = msg.split("\n");
            String s = "店铺支付说明：<br/>";
            for (int i = 0; i < lins.length; i++) {
                s += lins[i];
                if (i == 1)
                    s += "<font color=\"#268ce1\"><u>购买易收2.5></u></font>";
                s += "<br/>";
            }
            textFeeTip.setTextColor(0xFF9C9C9C);
            textFeeTip.setText(Html.fromHtml(s));
            textFeeTip.setOnClickListener(mainWindowContainer);
        }


        checkRead = (CheckBox) mainWindowContainer.findViewById(R.id.checkPerfectReceiveRead);
        // Runs after every view lookup because refreshAccountView and the methods it calls write
        // to these views.
        refreshAccountView();

    }

    /**
     * Handles results from the bank picker, the province/branch picker and the contact picker
     * opened by this window.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SELECT_BANK:
                // The picker returns the chosen position as INDEX, and a missing extra reads as 0.
                // A negative index is ignored and the current bank stays selected.
                if (data != null && data.getIntExtra("INDEX", 0) >= 0){
                    selectedBankIndex = data.getIntExtra("INDEX", 0);
                    selectBank(selectedBankIndex);
                }
                break;
            case REQUEST_SELECT_BRANCH:
                if (data == null) {
                    break;
                }
                // Keeps the province, card, branch name and branch value picked for the bank sent
                // as "bv" in doClick.
                provinceValue = data.getStringExtra("pv");
                cardValue = data.getStringExtra("cv");
                branchName = data.getStringExtra("br");
                branchValue = data.getStringExtra("brv");
                break;
            case REQUEST_PICK_CONTACT:
                // Only an OK result is read, and data is only used after this check.
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactUri = data.getData();
                    if (contactUri != null) {
                        String p = "";
                        if (contactHelper != null) {
                            p = contactHelper.getContactPhone(contactUri);
                        }
                        if (p != null && !p.equals("")) {
                            // A leading "+" is dropped first and then a leading "86", so
                            // "+8613912345678" becomes "13912345678". Other numbers are written to
                            // the phone field unchanged.
                            if (p.startsWith("+")) {
                                p = p.substring(1, p.length());
                            }

                            if (p.startsWith("86")) {
                                p = p.substring(2, p.length());
                            }
                            editPhone.setText(p);
                        }
                    }
                }

                break;
        }
    }

    /**
     * Dispatches clicks forwarded by the container by view id. Ids not listed are ignored.
     */
    @Override
    public void doClick(int vId) {
        switch (vId) {
            case R.id.buttonSelectBank:
                // Nothing opens until a bank list has been loaded.
                if(device.bankNames == null || device.bankNames.size() == 0)break;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("flagShowImage", false);
                // Names go out as an array in list order, so the INDEX the picker returns matches
                // positions in device.bankCodes.
                String[] datas = new String[device.bankNames.size()];
                bundle.putStringArray("dataArray", device.bankNames.toArray(datas));
                bundle.putString("titleName", "选择发卡银行");
                bundle.putIntArray("imageIdArray", null);
                intent.putExtras(bundle);
                mainWindowContainer.openActivityForResult(SelectChooseItemActivity.class, intent, REQUEST_SELECT_BANK);
                break;
            case R.id.textViewFeeTip:
                isFeeTipClicked = true;
                mainWindowContainer.changeWindow(189, true);
                break;
            case R.id.buttonSelectBankBranch:

                // Guards the lookup below, because selectedBankIndex can point past a list that is
                // missing or shorter.
                if(device.bankCodes == null || selectedBankIndex >= device.bankCodes.size())break;
                Intent provinceIntent = new Intent();
                Bundle provinceBundle = new Bundle();
                provinceBundle.putString("bv", device.bankCodes.get(selectedBankIndex));
                provinceBundle.putString("titleName", "选择发卡银行省份");
                provinceBundle.putInt("device_index", deviceIndex);
                provinceIntent.putExtras(provinceBundle);
                mainWindowContainer.openActivityForResult(SelectCardTransCardProvinceActivity.class, provinceIntent, REQUEST_SELECT_BRANCH);
                break;
            case R.id.buttonClearInputName:
                editName.setText("");
                break;
            case R.id.buttonConfirmOpen:
                onConfirmClick();
                break;
            case R.id.buttonClearInputIdNumber:
                editIdNumber.setText("");
                break;
            case R.id.tenPayLayout:
                // The account layouts only lead on while editing or before any account exists. The
                // flag is set before the switch so the refresh on return knows which account kind
                // was being set.
                if (isEditMode || hasReceiveAccount() == false) {
                    isToSetTenPay = true;
                    mainWindowContainer.changeWindow(196, true);
                }
                break;
            case R.id.bankLayout:
                if (isEditMode || hasReceiveAccount() == false) {
                    isToSetBankCard = true;
                    mainWindowContainer.changeWindow(197, true);
                }
                break;
            // The web view reads its URL and title from the shared device, so they are written
            // before it opens.
            case R.id.buttonPerfectReceiveRead:
                PosApplication.getInstance().getDevice().moreViewUrl = SERVICE_AGREEMENT_URL;
                PosApplication.getInstance().getDevice().moreViewTitle = "服务申请协议";
                mainWindowContainer.openActivity(WebViewCommonActivity.class);
                break;
            // Cancel only leaves edit mode. The chosen static account pieces are kept.
            case R.id.buttonCancel:
                setEditMode(false);
                break;
        }
    }

    /**
     * Updates the identity section first, then picks one of four mutually exclusive paths: first
     * entry (no flags set), returning from the tenpay window, returning from the bank window, or
     * returning from the fee tip. Each return path clears its own flag so the next refresh falls
     * back to the first-entry path.
     */
    private void refreshAccountView() {
        refreshIdentityState();
        textAccountName.setText(device.userName);
        AppLog.errorWithSuffix(TAG, "isEnabled", "" + buttonConfirm.isEnabled());
        Log.d(TAG, "initData/isToSetTenPay=" + isToSetTenPay + " strTenpayID=" + device.strTenpayID + " isToSetBankCard=" + isToSetBankCard);
        AppLog.errorWithSuffix(TAG, "initPerson=" + isIdentityVerified + "isRecieveEditMode=" + isEditMode + "receviceState=" + hasReceiveAccount() + "receiveAccountType=" + receiveAccountType + "isToSetBank=" + isToSetBankCard);
        // First entry: a saved account is shown read-only. Otherwise, when
        // MainWindowContainer.drState is 1, a prompt asks for the identity or the account,
        // depending on which one is missing.
        if (!isToSetTenPay && !isToSetBankCard && !isFeeTipClicked) {
            if (hasReceiveAccount()) {
                showSavedAccount();
            } else if (MainWindowContainer.drState == 1) {
                if (!isIdentityVerified) {
                    CommonUtils.showServerBusyDialog(mainWindowContainer, "您的收款账户信息未完善，需完善后才能使用店铺支付。");
                } else {
                    CommonUtils.showServerBusyDialog(mainWindowContainer, "您还未设置收款资金结算账户，现在开始设置吧。");
                }
            }
        } else if (isToSetTenPay) {
            isToSetTenPay = false;
            if (PerfectReceiveMoneyWindow.receiveAccountType == 0 && device.strTenpayID != null) {
                String tenpayId = device.strTenpayID;
                String userName = UserInfoPreferences.getString("real_name", mainWindowContainer);
                if (userName != null && userName.length() > 0) {
                    tenpayId += " " + userName;
                }
                textTenpayAccount.setText("(" + tenpayId + ")");
                textBankAccount.setText("");
                PerfectReceiveMoneyWindow.tenpayId = device.strTenpayID;
                // A saved account plus an unverified static flag means the user is changing an
                // existing account, so edit mode is switched on.
                if (hasReceiveAccount() && idVerified == false) {
                    setEditMode(true);
                }
            }else {
                if (idVerified == false && hasReceiveAccount()) {
                    updateAccountDisplay();
                    setEditMode(true);
                } else {
                    updateAccountDisplay();
                }
            }
        } else if (isToSetBankCard) {
            AppLog.errorWithSuffix(TAG, "bank_code2", device.strBankCardId + " ");
            AppLog.errorWithSuffix(TAG, "bank_code_branch2", device.strBankBranchCode);
            Log.d(TAG, "initData/strBankCardId=" + device.strBankCardId + " strBankBranchCode=" + device.strBankBranchCode + " receiveAccountType=" + receiveAccountType);
            isToSetBankCard = false;
            if (PerfectReceiveMoneyWindow.receiveAccountType == 2) {
                textTenpayAccount.setText("");
                String userName = UserInfoPreferences.getString("real_name", mainWindowContainer);
                String bankAcc = null;
                if (userName != null) {
                    // Keeps the first six and the last four characters, so "1234567890123456"
                    // shows as "123456***3456". The card id must be at least six characters long
                    // and non-null for these substrings.
                    bankAcc = device.strBankCardId.substring(0, 6) + "***" + device.strBankCardId.substring(device.strBankCardId.length() - 4, device.strBankCardId.length()) + " " + userName;
                } else {
                    bankAcc = device.strBankCardId.substring(0, 6) + "***" + device.strBankCardId.substring(device.strBankCardId.length() - 4, device.strBankCardId.length());
                }
                textBankAccount.setText("(" + bankAcc + ")");
                PerfectReceiveMoneyWindow.bankCardId = device.strBankCardId;
                PerfectReceiveMoneyWindow.branchCode = device.strBankBranchCode;

                if (hasReceiveAccount() && idVerified == false) {
                    AppLog.errorWithSuffix(TAG, "step1");
                    setEditMode(true);
                }
            } else
            if (PerfectReceiveMoneyWindow.receiveAccountType == 1) {
                textTenpayAccount.setText("");
                String bankAcc = device.bankInfoItem.card_id;
                String userName = UserInfoPreferences.getString("real_name", mainWindowContainer);
                if (userName != null) {
                    bankAcc = bankAcc.substring(0, 6) + "***" + bankAcc.substring(bankAcc.length() - 4, bankAcc.length()) + " " + userName;
                } else {
                    bankAcc = bankAcc.substring(0, 6) + "***" + bankAcc.substring(bankAcc.length() - 4, bankAcc.length());
                }
                textBankAccount.setText("(" + bankAcc + ")");
                PerfectReceiveMoneyWindow.bankCardId = device.bankInfoItem.card_id;
                PerfectReceiveMoneyWindow.cardBagId = device.bankInfoItem.id;
                PerfectReceiveMoneyWindow.branchCode = device.strBankBranchCode;
                if (hasReceiveAccount() && idVerified == false) {
                    setEditMode(true);
                }
            }else {
                if (idVerified == false && hasReceiveAccount()) {
                    updateAccountDisplay();
                    setEditMode(true);
                } else {
                    updateAccountDisplay();
                }
            }
        } else if (isFeeTipClicked) {
            isFeeTipClicked = false;
            if (idVerified == false && hasReceiveAccount()) {
                updateAccountDisplay();
                if (isEditMode){
                    setEditMode(true);
                }else {
                    setEditMode(false);
                }
            } else {
                updateAccountDisplay();
            }
        }
    }

    /**
     * Redraws the chosen account from the static pieces. Type 0 needs a tenpay id, type 1 needs a
     * card id and a card-bag id, and type 2 needs a card id and a branch code. If none of these is
     * complete, it falls back to the account already saved on the device. Card numbers are masked
     * to their first six and last four characters.
     */
    private void updateAccountDisplay() {
        String userName = UserInfoPreferences.getString("real_name", mainWindowContainer);
        if (PerfectReceiveMoneyWindow.receiveAccountType == 0 && PerfectReceiveMoneyWindow.tenpayId != null && PerfectReceiveMoneyWindow.tenpayId.length() > 0) {
            String tenpayId = PerfectReceiveMoneyWindow.tenpayId;
            if (userName != null && userName.length() > 0) {
                tenpayId += " " + userName;
            }
            textTenpayAccount.setText("(" + tenpayId + ")");
            textBankAccount.setText("");
        } else
        if (PerfectReceiveMoneyWindow.receiveAccountType == 1 && PerfectReceiveMoneyWindow.bankCardId != null && PerfectReceiveMoneyWindow.bankCardId.length() > 0 && PerfectReceiveMoneyWindow.cardBagId != null && PerfectReceiveMoneyWindow.cardBagId.length() > 0) {
            textTenpayAccount.setText("");
            String bankAcc = bankCardId;
            if (userName != null) {
                bankAcc = bankAcc.substring(0, 6) + "***" + bankAcc.substring(bankAcc.length() - 4, bankAcc.length()) + " " + userName;
            } else {
                bankAcc = bankAcc.substring(0, 6) + "***" + bankAcc.substring(bankAcc.length() - 4, bankAcc.length());
            }
            textBankAccount.setText("(" + bankAcc + ")");
        } else
        if (PerfectReceiveMoneyWindow.receiveAccountType == 2 && PerfectReceiveMoneyWindow.bankCardId != null && PerfectReceiveMoneyWindow.bankCardId.length() > 0 && PerfectReceiveMoneyWindow.branchCode != null && PerfectReceiveMoneyWindow.branchCode.length() > 0) {
            textTenpayAccount.setText("");
            String bankAcc = bankCardId;
            if (userName != null) {
                bankAcc = bankAcc.substring(0, 6) + "***" + bankAcc.substring(bankAcc.length() - 4, bankAcc.length()) + " " + userName;
            } else {
                bankAcc = bankAcc.substring(0, 6) + "***" + bankAcc.substring(bankAcc.length() - 4, bankAcc.length());
            }
            textBankAccount.setText("(" + bankAcc + ")");
        }else if (hasReceiveAccount()) {
            // On the device, receiveStyle "1" holds a tenpay id shown as is, and "0" holds a bank
            // card shown masked. onOpenResult writes them this way.
            if ("1".equals(device.receiveStyle)) {
                String tenpayId = device.receiveAccount;
                if (userName != null && userName.length() > 0) {
                    tenpayId += " " + userName;
                }
                textTenpayAccount.setText("(" + tenpayId + ")");
            } else if ("0".equals(device.receiveStyle)) {
                String cardAccount = device.receiveAccount.substring(0, 6) + "***"
                        + device.receiveAccount.substring(device.receiveAccount.length() - 4,
                        device.receiveAccount.length());
                if (userName != null && userName.length() > 0) {
                    cardAccount += " " + userName;
                }
                textBankAccount.setText("(" + cardAccount + ")");
            }
        }
    }

    /**
     * An account counts as saved when device.receiveAccount is non-null and non-empty. No other
     * device field is checked.
     */
    private boolean hasReceiveAccount() {
        boolean b = false;
        if (device.receiveAccount != null && !"".equals(device.receiveAccount)) {
            AppLog.errorWithSuffix(TAG, "step4");
            b = true;
        }
        AppLog.errorWithSuffix(TAG, "step5");
        return b;
    }

    /**
     * Read-only view of the saved account. The confirm button becomes the modify entry, and the
     * layouts stop taking focus.
     */
    private void showSavedAccount() {
        String userName = UserInfoPreferences.getString("real_name", mainWindowContainer);
        if ("1".equals(device.receiveStyle)) {
            String tenpayId = device.receiveAccount;
            if (userName != null && userName.length() > 0) {
                tenpayId += " " + userName;
            }
            textTenpayAccount.setText("(" + tenpayId + ")");
        } else if ("0".equals(device.receiveStyle)) {
            String cardAccount = device.receiveAccount.substring(0, 6) + "***" + device.receiveAccount.substring(device.receiveAccount.length() - 4, device.receiveAccount.length());
            if (userName != null && userName.length() > 0) {
                cardAccount += " " + userName;
            }
            textBankAccount.setText("(" + cardAccount + ")");
        }
        buttonConfirm.setText("修改");
        tenPayLayout.setFocusable(false);
        bankLayout.setFocusable(false);
        topBar.setTitle("收款账户信息");
    }

    /**
     * Switches the labels, title, cancel button and layout clickability between editing and
     * viewing. isEditMode is kept in step so doClick and onConfirmClick see the same state.
     */
    private void setEditMode(boolean b) {
        if (b) {
            AppLog.errorWithSuffix(TAG, "step2");
            isEditMode = true;
            tenPayLayout.setClickable(true);
            bankLayout.setClickable(true);
            buttonConfirm.setText("确定修改");
            buttonCancel.setVisibility(View.VISIBLE);
            topBar.setTitle("修改收款账户信息");
        } else {
            AppLog.errorWithSuffix(TAG, "step3");
            isEditMode = false;
            tenPayLayout.setClickable(false);
            bankLayout.setClickable(false);
            buttonConfirm.setText("修改");
            buttonCancel.setVisibility(View.GONE);
            topBar.setTitle("收款账户信息");
        }
    }

    /**
     * Runs in stages. The agreement box must be checked, then identity is verified if needed, then
     * a saved account is put into edit mode. Only in edit mode or with no saved account is the
     * chosen account submitted.
     */
    private void onConfirmClick() {
        if (!checkRead.isChecked()) {
            CommonUtils.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getString(R.string.please_read_perfect_receive));
        } else {
            AppLog.errorWithSuffix(TAG, "initPerson=" + isIdentityVerified  + "isRecieveEditMode=" + isEditMode + "receviceState=" + hasReceiveAccount() + "receiveAccountType=" + PerfectReceiveMoneyWindow.receiveAccountType);
            if (!isIdentityVerified) {
                verifyIdNumber();
            } else if (hasReceiveAccount() && !isEditMode){
                setEditMode(true);
            }else if (!isEditMode && hasReceiveAccount()){
                if (hasReceiveAccount() && PerfectReceiveMoneyWindow.receiveAccountType == -1) {
                    finishEditMode();
                }
            }else {
                // Whichever branch runs builds {"account_info":{...}} with account_type "0", "1"
                // or "2" and the fields for that type. An incomplete choice falls through to the
                // last branch, or does nothing.
                JSONObject acc = new JSONObject();
                if (PerfectReceiveMoneyWindow.receiveAccountType == 0 && PerfectReceiveMoneyWindow.tenpayId != null && !PerfectReceiveMoneyWindow.tenpayId.equals("")) {
                    String id = PerfectReceiveMoneyWindow.tenpayId;
                    String name = UserInfoPreferences.getString("real_name", mainWindowContainer);
                    try {
                        acc.put("account_type", "0");
                        acc.put("tenpay_user_id", id);
                        acc.put("tenpay_user_name", name);
                        JSONObject obj = new JSONObject();
                        obj.put("account_info", acc);
                        // Encoded as UTF-8 bytes, then Base64, into device.strCollectionAccInfo,
                        // where command 181 can find it. If encoding throws, the stack trace is
                        // printed and the call below still starts.
                        byte[] str = obj.toString().getBytes("UTF-8");
                        device.strCollectionAccInfo = Base64.encode(str, 0, str.length);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The tenpay branch also records the id and real name on the device as the
                    // store application user.
                    device.setStoreApplicationUserID(id);
                    device.setStoreApplicationUserName(name);

                    // The loading dialog stays until command 181 answers through handleCommand and
                    // onOpenResult.
                    mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.user_idname_check_title), mainWindowContainer.getString(R.string.user_idname_check_content));
                    new DeviceCallThread(device, mainWindowContainer.taskHandler, 181).start();

                } else if (PerfectReceiveMoneyWindow.receiveAccountType == 1 && PerfectReceiveMoneyWindow.branchCode != null && !PerfectReceiveMoneyWindow.branchCode.equals("") &&
                        PerfectReceiveMoneyWindow.cardBagId != null && !PerfectReceiveMoneyWindow.cardBagId.equals("")) {
                    String name = UserInfoPreferences.getString("real_name", mainWindowContainer);
                    branchValue = PerfectReceiveMoneyWindow.branchCode;
                    String cardBagId = PerfectReceiveMoneyWindow.cardBagId;

                    try {
                        acc.put("account_type", "1");
                        acc.put("cardbag_id", cardBagId);
                        acc.put("branch_crc", branchValue);
                        acc.put("card_holder", name);
                        JSONObject obj = new JSONObject();
                        obj.put("account_info", acc);
                        byte[] str = obj.toString().getBytes("UTF-8");
                        device.strCollectionAccInfo = Base64.encode(str, 0, str.length);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.user_idname_check_title), mainWindowContainer.getString(R.string.user_idname_check_content));
                    new DeviceCallThread(device, mainWindowContainer.taskHandler, 181).start();
                }else if (PerfectReceiveMoneyWindow.receiveAccountType == 2 && PerfectReceiveMoneyWindow.branchCode != null && !PerfectReceiveMoneyWindow.branchCode.equals("") &&
                        PerfectReceiveMoneyWindow.bankCardId != null && !PerfectReceiveMoneyWindow.bankCardId.equals("")) {
                    String cardId = PerfectReceiveMoneyWindow.bankCardId;
                    String userName = UserInfoPreferences.getString("real_name", mainWindowContainer);
                    branchValue =PerfectReceiveMoneyWindow. branchCode;
                    try {
                        acc.put("account_type", "2");
                        acc.put("branch_crc", branchValue);
                        acc.put("card_id", cardId);
                        acc.put("card_holder", userName);
                        JSONObject obj = new JSONObject();
                        obj.put("account_info", acc);
                        byte[] str = obj.toString().getBytes("UTF-8");
                        device.strCollectionAccInfo = Base64.encode(str, 0, str.length);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.user_idname_check_title), mainWindowContainer.getString(R.string.user_idname_check_content));
                    new DeviceCallThread(device, mainWindowContainer.taskHandler, 181).start();
                } else if (hasReceiveAccount() && PerfectReceiveMoneyWindow.receiveAccountType == -1) {
                    finishEditMode();
                }
            }
        }
    }

    /**
     * Routes results of background commands by number. REQUEST_ID_CHECK_RESULT goes to
     * onIdCheckResult, 165 is handled inline, and 181 goes to onOpenResult.
     */
    @Override
    public void handleCommand(int command, int resultCode) {
        switch (command) {
            case REQUEST_ID_CHECK_RESULT:
                onIdCheckResult(resultCode);
                break;
            // Success stores id_verified and redraws the identity section, which then locks the
            // fields and masks them.
            case 165:
                if(resultCode == 0){
                    idVerified = true;
                    UserInfoPreferences.putBoolean2("id_verified", true, PosApplication.getInstance());
                    refreshIdentityState();
                }else {
                    // On failure the stored name and id are cleared, so the next
                    // refreshIdentityState treats the user as unverified again.
                    UserInfoPreferences.putString2("real_name", "", mainWindowContainer);
                    UserInfoPreferences.putString2("real_id_number", "", mainWindowContainer);
                    CommonUtils.showServerBusyDialog(mainWindowContainer, "身份信息验证失败，请重新填写，确保您填写的身份证信息正确无误。");
                }
                break;
            case 181:
                onOpenResult(resultCode);
                break;
        }
    }

    /**
     * Identity counts as verified only when the id_verified preference is true and the stored real
     * name and id number are both non-empty. Only then does the account selection appear and the
     * name and id fields become read-only.
     */
    private void refreshIdentityState() {
        String realName = UserInfoPreferences.getString("real_name", mainWindowContainer);
        String idNumber = UserInfoPreferences.getString("real_id_number", mainWindowContainer);
        if (UserInfoPreferences.getBoolean("id_verified", mainWindowContainer) && idNumber != null &&  realName!=null && !idNumber.equals("") && !realName.equals("")) {
            isIdentityVerified = true;
            selectLayout.setVisibility(View.VISIBLE);
            editName.setFocusable(false);
            editIdNumber.setFocusable(false);
            buttonClearName.setVisibility(View.GONE);
            buttonClearIdNumber.setVisibility(View.GONE);
            fillMaskedInfo(realName, idNumber);
        } else {
            isIdentityVerified = false;
            explainLayout.setVisibility(View.VISIBLE);
            selectLayout.setVisibility(View.GONE);
            buttonConfirm.setText("下一步");
            if (!isInputValid()) {
                buttonConfirm.setEnabled(true);
            }
        }
    }

    final boolean isInputValid() {
        String realName = editName.getText().toString().trim().replace(" ", "");
        String idNumber = editIdNumber.getText().toString().trim().replace(" ", "");
        if (realName.length() >= 1 &&
                idNumber.length() < 1) {

        }
        return true;
    }

    /**
     * Keeps only the first and last characters around sixteen asterisks, so "110105199001011234"
     * becomes "1****************4". The id must have at least one character.
     */
    private void fillMaskedInfo(String realName, String idNumber) {
        String maskedIdNumber = idNumber.substring(0, 1) + "****************" + idNumber.substring(idNumber.length() - 1, idNumber.length());
        editName.setText(realName);
        editIdNumber.setText(maskedIdNumber);
    }

    /**
     * Checks the typed name and id before the final confirmation dialog, hiding the soft keyboard
     * first when a view has focus.
     */
    private void verifyIdNumber() {
        if (mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
            InputMethodManager manager = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(mainWindowContainer
                            .getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        String idNumber = editIdNumber.getText().toString();
        // Empty fields are rejected, and so is any text containing "*", which keeps the masked
        // values from fillMaskedInfo from being submitted.
        if (editName.getText().toString().equals("")
                || editIdNumber.getText().toString().equals("") || editName.getText().toString().contains("*") || editIdNumber.getText().toString().contains("*")) {
            CommonUtils.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getString(R.string.real_name_number_is_wrong));
        } else {
            // Only 15- or 18-character ids pass.
            if (idNumber.length() != 15 && idNumber.length () != 18) {
                CommonUtils.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getString(R.string.id_length_not_right));
                editIdNumber.requestFocus();
            }
            else {
                // X or x is allowed only as the last character. For example, "11010519900101123X"
                // passes, while an X anywhere before the end is rejected.
                String preffix = idNumber.substring(0, idNumber.length() - 1);
                if (preffix.contains("x") || preffix.contains("X")) {
                    CommonUtils.showServerBusyDialog(mainWindowContainer, mainWindowContainer.getString(R.string.idcard_not_right));
                    editIdNumber.requestFocus();
                } else {
                    // The submit only runs through RealNameSubmitHandler after the user accepts
                    // this dialog, which warns that the details cannot be changed afterwards.
                    new CommonChooseDialog(mainWindowContainer,
                            R.style.commonDialog,
                            R.layout.common_choose_dialig,
                            new RealNameSubmitHandler(this),
                            "提示",
                            "请确认您填写的身份证信息正确无误，确定后将无法修改。", "确定", "取消").show();
                }
            }
        }
    }

    /**
     * A non-zero code shows the device's error message and tip. Zero goes straight on to
     * submitting the account with command 181.
     */
    private void onIdCheckResult(int resultCode) {
        if (resultCode != 0) {
            CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
        } else {
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.user_idname_check_title), mainWindowContainer.getString(R.string.user_idname_check_content));
            new DeviceCallThread(device, mainWindowContainer.taskHandler, 181).start();
        }
    }

    /**
     * On success the chosen account is written back as the saved device account. Type 0 maps to
     * receiveStyle "1", and types 1 and 2 map to "0" with the card id. The window then leaves
     * through finishEditMode.
     */
    private void onOpenResult(int resultCode) {
            if (resultCode == 0) {
                if (PerfectReceiveMoneyWindow.receiveAccountType == 0) {
                    device.receiveAccount = PerfectReceiveMoneyWindow.tenpayId;
                    device.receiveStyle = "1";
                } else if (PerfectReceiveMoneyWindow.receiveAccountType == 1) {
                    device.receiveStyle = "0";
                    device.receiveAccount = PerfectReceiveMoneyWindow.bankCardId;
                }else if (PerfectReceiveMoneyWindow.receiveAccountType == 2) {
                    device.receiveStyle = "0";
                    device.receiveAccount = PerfectReceiveMoneyWindow.bankCardId;
                }
                Log.d(TAG, "openOK/receiveAccountType=" + receiveAccountType);
                finishEditMode();
            }else{
                CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);

            }

    }

    /**
     * Clears edit mode and switches to window 173.
     */
    private void finishEditMode() {
        isEditMode = false;
        mainWindowContainer.changeWindow(173, true);
    }

    /**
     * Compares the server's list version with the stored card_trans_info_version. If they match
     * and no refetch has happened, the local table is used. Otherwise the server data is saved
     * through SaveCardTransDataThread, which reports to handler.
     */
    void onBankListResult(ResultModel result){
    	if(result.getResultStatus() != 0){
    		CommonUtils.showResultModelError(mainWindowContainer, result);
    	}else{
    		QueryCardTransBankListBean bankList = (QueryCardTransBankListBean) result.getObject();
    		String version = bankList.getVer();        		
    		String organVer = mainWindowContainer.userPrefs.getString("card_trans_info_version", "1");
    		if(version.equalsIgnoreCase(organVer) && !isBankListRefetched){    			
    			loadBankListFromDb();
    		}else{
    			CommonUtils.showProgressDialog(mainWindowContainer, mainWindowContainer.getString(R.string.deal_with_title), mainWindowContainer.getString(R.string.deal_with_content));
				new SaveCardTransDataThread(mainWindowContainer, result, 1, handler).start();
    		}
    	}
    }
    
    /**
     * Set once when the local table is found empty, so the next server answer takes the save path
     * instead of reading the empty table again.
     */
    private boolean isBankListRefetched = false;

    /**
     * Rebuilds device.bankNames and device.bankCodes from the local bank table, then selects the
     * first bank. An empty table triggers one server refetch instead.
     */
    final void loadBankListFromDb(){
    	try{
    		SQLiteDatabase db = bankDbHelper.getReadableDatabase();
    		// Grouped by "bv", so each bank code yields one row.
    		Cursor c = db.query("bank_list_info", new String[]{"b", "bv"}, null, null, "bv", null, null);
    		if(c.getCount() <= 0 && !isBankListRefetched){
    			isBankListRefetched = true;
    			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.deal_with_title), mainWindowContainer.getString(R.string.deal_with_content));
    			String ver = mainWindowContainer.userPrefs.getString("card_trans_info_version", "1");
            	new DeviceCallThread(device, handler,  "queryCardTransBankList", ver).start();
    			c.close();
    			db.close();
    		}else{
    			device.bankNames = new ArrayList<String>();
    			device.bankCodes = new ArrayList<String>();
    			int nameIdx = c.getColumnIndex("b");
    			int codeIdx = c.getColumnIndex("bv");
    			if(c.moveToFirst()){
    				do{
    					// Rows with a null or empty name are skipped for both lists together,
    					// keeping names and codes at the same indexes.
    					if(c.getString(nameIdx) == null || "".equals(c.getString(nameIdx))){
        				}else{
        					device.bankNames.add(c.getString(nameIdx));
        					device.bankCodes.add(c.getString(codeIdx));
        				}
    				}while(c.moveToNext());
    				
    			}
    			c.close();
    			selectBank(0);
    		}
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    }

    /**
     * Records the chosen bank and looks up its code in the cache. The index must be valid for
     * device.bankCodes.
     */
    private void selectBank(int index){
		selectedBankIndex = index;
		String bankValue = device.bankCodes.get(selectedBankIndex);
		String key = branchCodeCache.get(bankValue);
		if(key != null){
		}else{
			
		}
		// Clears the province and branch picked for the previous bank, so a new branch must be
		// chosen for this one.
		provinceValue = "";
		cardValue = "";
		branchName = "";
		branchValue = "";
	}

    /**
     * Binds the card-bag bank list. The list is sized to exactly its rows so it does not scroll
     * inside the page.
     */
    private void initBankList() {
        bankListView = (ListView) mainWindowContainer.findViewById(R.id.bankList);
        if (bankAdapter == null) {
            bankAdapter = new PerfectReceiveMoneyWindow.BankListAdapter(device.cardBagCardBankData.getBindBankList(), bankListView);
        } else {
            bankAdapter.setData(device.cardBagCardBankData.getBindBankList());
        }
        // Each row is given 70dp, so three cards at density 2.0 give a height of 3 × 140 = 420
        // pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, device.cardBagCardBankData.getBindBankList().size() * dpToPx(mainWindowContainer, 70f));
        bankListView.setLayoutParams(params);
        bankListView.setAdapter(bankAdapter);
        // Caps the remembered position at the list size. For example, 5 with four items becomes 4.
        selectedBranchIndex = selectedBranchIndex > device.cardBagCardBankData.getBindBankList().size() ? device.cardBagCardBankData.getBindBankList().size() : selectedBranchIndex;
        bankListView.setSelection(selectedBranchIndex);
        bankListView.setOnItemClickListener(new BankItemClickListener2(this));
    }

    /**
     * Rounds to the nearest pixel. At density 1.5, 70dp gives 105 + 0.5 = 105.5, which truncates
     * to 105.
     */
    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
	/**
	 * Shows card-bag bank items as rows with icon, bank name, card id and card type, reusing rows
	 * through ViewHolder.
	 */
	class BankListAdapter extends BaseAdapter {
		final PerfectReceiveMoneyWindow owner = PerfectReceiveMoneyWindow.this;
    	private List<BankInfoItem> bankItems;
    	private LayoutInflater inflater;

		private ListView listView;
		/**
		 * Only swaps the list reference. initBankList calls setAdapter afterwards, so the new data
		 * is shown.
		 */
		public void setData(ArrayList<BankInfoItem> items) {
			bankItems=items;
		}

    	@Override
            public int getCount() {
                return bankItems.size();
            }
            
            public BankListAdapter(ArrayList<BankInfoItem> bankItems, ListView listView) {
                this.bankItems = bankItems;
				this.listView = listView;
                inflater = LayoutInflater.from(mainWindowContainer);
            }
            
            @Override
            public Object getItem(int position) {
                return bankItems.get(position);
            }
            
            @Override
            public long getItemId(int position) {
                // Positions double as ids, so ids are only stable while the list is unchanged.
                return position ;
            }

            @Override
            public View getView(int position, View mView, ViewGroup parent) {
                ViewHolder mHolder = null;
                final BankInfoItem bankItem = bankItems.get(position);
                if (mView == null) {
                    mHolder = new ViewHolder();
                    mView = inflater.inflate(R.layout.bank_info_item_2, null);
                    mHolder.bankNameText = (TextView) mView.findViewById(R.id.textViewBankName);
                    mHolder.cardIdText = (TextView) mView.findViewById(R.id.textViewCardId);
                    mHolder.cardTypeText = (TextView) mView.findViewById(R.id.textViewCardTypeName);
                    mHolder.bankIcon = (ImageView)mView.findViewById(R.id.imageBankico);
                    mView.setTag(mHolder);
                } else {
                    mHolder = (ViewHolder) mView.getTag();
                }
                // Reset before loading, so a recycled row never shows the previous row's icon
                // while the new one loads.
                mHolder.bankIcon.setBackgroundResource(R.drawable.goods_default_ico);
                String url = bankItem.bank_income_ico_url;

                if(!TextUtils.isEmpty(url)){
                    // the tag lets the download callback check the view still shows this row
                    mHolder.bankIcon.setTag(url + position);
                    // A bitmap returned at once is used directly. Otherwise BankImageCallback
                    // receives the image later and can match it against the url-plus-position tag
                    // set above.
                    Bitmap temp = mImageDownLoader.downloadImage(url, position, new BankImageCallback(this, mHolder));
                    if (temp != null) {
                        BitmapDrawable bitmapDrawable=new BitmapDrawable(mainWindowContainer.getResources(), temp);
                        mHolder.bankIcon.setBackgroundDrawable(bitmapDrawable);
                    }
                }


                mHolder.bankNameText.setText(bankItem.bank_name);
                mHolder.cardIdText.setText(bankItem.card_id);
                mHolder.cardTypeText.setText(bankItem.getTypeName());
                return mView;
            }

            
            /**
             * Holds row views so getView skips findViewById on reused rows. Only the name, card
             * id, type and icon views are assigned.
             */
            final class ViewHolder {
                private ImageView cardIconView;
                private TextView  bankNameText;
                private TextView  cardIdText;
                private TextView  cardTypeText;

                private Button actionButton;
                private ImageView checkIcon;
                private ImageView arrowIcon;

				ImageView bankIcon;

				private ViewHolder() {}
			}

    }

}
