/*
 * Lets the user edit an existing bank-card bill and post it back to the server. The host activity
 * pushes the loaded bill through updateFragment. It is copied into sourceBill, which the views
 * display, and then into bill, the working copy that the pickers and saveBill change and postBill
 * sends. The single-choice pickers share one ListViewDialog, and pickerType tells onItemClick
 * which field a chosen row updates. Bank names come from BankListCache or BankListResponseHandler,
 * and a valid typed card number starts BankCardQueryTask to fill in the bank;
 * ModifyBillResponseHandler reports the save.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseFragment2;
import com.jalvotor.android.reconstruct.model.ApiResult;
import com.jalvotor.android.reconstruct.model.bill.BankListResponse;
import com.jalvotor.android.reconstruct.model.bill.BankTypeResponse;
import com.jalvotor.android.reconstruct.model.bill.BillInfo;
import com.jalvotor.android.reconstruct.model.bill.BillInfo2;
import com.jalvotor.android.reconstruct.model.bill.BillSelectInfo;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.network.NetParser;
import com.jalvotor.android.reconstruct.observer.BillNotifier;
import com.jalvotor.android.reconstruct.util.BankListCache;
import com.jalvotor.android.reconstruct.util.BankUtils;
import com.jalvotor.android.reconstruct.util.BillDisplayHelper;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.InputValidator;
import com.jalvotor.android.reconstruct.widget.dialog.common.ListViewDialog;
import com.jalvotor.android.widget.topBar.CustomActionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ModifyBankBillFragment extends BaseFragment2 implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView billTypeView;
    TextView bankTypeView;
    private TextView dueDateView;
    private TextView accountDateView;
    private TextView repayStatusView;
    private EditText cardNameEdit;
    private EditText cardNumberEdit;
    private EditText creditLimitEdit;
    private Button addButton;

    private View dueDateLayout;
    private View accountDateLayout;
    private View totalAccountLayout;
    private View repayStatusLayout;


    /**
     * Backing list of the open picker; onItemClick indexes it with the clicked position, so it
     * must be the list the dialog was built from.
     */
    private List<?> options;
    private String[] otherBillTypes, bankBillTypes;
    /**
     * Full bank names in the same order as bankList.dataList; stays null until the list is loaded,
     * and the bank picker does not open while it is null.
     */
    String[] bankNames;
    private String repeatOptions[], remindOptions[], dayOptions[], repayStatusOptions[];

    private ListViewDialog listDialog = null;

    /**
     * Code of the open picker (2, 6, 7, 8 or 10 from onClick); -1 until the first picker is shown.
     */
    private int pickerType = -1;

    protected CustomActionBar topBar;

    /**
     * updateSubmitButton changes the button only while this is 0.
     */
    private int pendingCount = 0;
    /**
     * Set before a save is posted and cleared by ModifyBillResponseHandler; while true the save
     * button is disabled.
     */
    boolean submitting = false;
    AsyncHttpResponseHandler saveHandler = new ModifyBillResponseHandler(this, getActivity());
    BankListResponse bankList;
    /**
     * Bill as loaded from the server, read by showBillInfo; the user's edits go into bill instead.
     */
    BillInfo sourceBill;
    private BillInfo bill;
    private BillSelectInfo selectInfo;
    /**
     * Latest lookup started by CardNumberWatcher2; a new valid number replaces this reference
     * without stopping an earlier task.
     */
    BankCardQueryTask bankQueryTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fr_modify_bank_bill_info, container, false);
        return root;
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        loadOptions();
        topBar = (CustomActionBar) root.findViewById(R.id.top_bar);
        topBar.setActionBarListener(new ModifyBillTopBarListener(this));
        billTypeView = (TextView) root.findViewById(R.id.tv_bank_bill_type);
        bankTypeView = (TextView) root.findViewById(R.id.tv_bank_type);
        dueDateView = (TextView) root.findViewById(R.id.tv_due_date);
        accountDateView = (TextView) root.findViewById(R.id.tv_account_date);

        cardNameEdit = (EditText) root.findViewById(R.id.et_bank_card_name);
        cardNumberEdit = (EditText) root.findViewById(R.id.et_bank_card_num);
        creditLimitEdit = (EditText) root.findViewById(R.id.et_total_account);

        repayStatusView = (TextView) root.findViewById(R.id.tv_repay_status);

        dueDateLayout = root.findViewById(R.id.ll_due_date);
        accountDateLayout = root.findViewById(R.id.ll_account_date);
        totalAccountLayout = root.findViewById(R.id.ll_total_account);
        repayStatusLayout = root.findViewById(R.id.ll_repay_status);

        addButton = (Button) root.findViewById(R.id.btn_add_bank_bill);

        billTypeView.setOnClickListener(this);
        bankTypeView.setOnClickListener(this);
        dueDateView.setOnClickListener(this);
        accountDateView.setOnClickListener(this);
        addButton.setOnClickListener(this);
        repayStatusView.setOnClickListener(this);
        // Each time the typed number passes the Luhn check, the watcher starts a bank lookup.
        cardNumberEdit.addTextChangedListener(cardNumberWatcher);

        // Runs only when the fragment is visible: it reads the selection info from the host
        // activity and starts with an empty working bill. copySourceToBill and showBillInfo do
        // nothing until sourceBill arrives.
        if (getUserVisibleHint()) { // Fragment when showing.
            selectInfo = ((BillDetailInfoActivity) getActivity()).getSelectInfo();

            bill = new BillInfo();
            copySourceToBill();
            showBillInfo();
        }
    }

    private void loadOptions() {
        otherBillTypes = getResources().getStringArray(R.array.other_bill_type_list);
        bankBillTypes = getResources().getStringArray(R.array.bank_bill_type_list);
        repeatOptions = getResources().getStringArray(R.array.repeats_list);
        remindOptions = getResources().getStringArray(R.array.remind_list);
        // Day pickers use the strings "1" to "31", so dayOptions[d - 1] is the text for day d.
        dayOptions = new String[31];
        for (int i = 1; i <= 31; i++) {
            dayOptions[i - 1] = i + "";
        }
        repayStatusOptions = getResources().getStringArray(R.array.repay_status);
    }


    /**
     * Builds sourceBill from the server's BillInfo2 with defaults: an empty billDay or repayDay
     * becomes "1" and a null repayStatus becomes 1, so showBillInfo can always index dayOptions
     * and the status text. The short bank name is looked up from the card flag through BankUtils.
     */
    private void fillBillInfo(BillInfo2 fetchInfo) {
        sourceBill = new BillInfo();
        sourceBill.billType = fetchInfo.billType;
        sourceBill.cardFlag = fetchInfo.bankCardFlag;
        sourceBill.billType = fetchInfo.billType;
        sourceBill.cardType = fetchInfo.cardType;
        sourceBill.remind = fetchInfo.remind;
        sourceBill.isRepeat = fetchInfo.isRepeat;
        sourceBill.billDay = TextUtils.isEmpty(fetchInfo.billDay) ? "1" : fetchInfo.billDay;
        sourceBill.billTypeName = fetchInfo.billTypeName;
        sourceBill.cardBalance = fetchInfo.cardBalance;
        sourceBill.cardNumber = fetchInfo.bankCardNo;
        sourceBill.cardUserName = fetchInfo.cardHolderName;
        sourceBill.creditLimit = fetchInfo.creditLimit;
        sourceBill.eachMoney = fetchInfo.eachMoney;
        sourceBill.freePeriod = fetchInfo.freePeriod;
        sourceBill.keyId = fetchInfo.keyId;
        sourceBill.repayDay = TextUtils.isEmpty(fetchInfo.repayDay) ? "1" : fetchInfo.repayDay;
        sourceBill.remainMoney = fetchInfo.remainMoney;
        sourceBill.repayStatus = null == fetchInfo.repayStatus ? 1 : fetchInfo.repayStatus;
        sourceBill.repayDayTips = fetchInfo.repayDayTips;
        sourceBill.cardShotName = BankUtils.getBankCodeByType(getActivity(), fetchInfo.bankCardFlag);
    }

    @Override
    public void updateFragment(String requestId, Object oldParam,
                               Object newParam) {
        // "set_bill_info" carries a freshly loaded bill: both copies and the views are refreshed,
        // then bank names are loaded for the bank picker.
        if ("set_bill_info".equals(requestId)) {
            BillInfo2 fetchInfo = (BillInfo2) newParam;
            fillBillInfo(fetchInfo);
            copySourceToBill();
            showBillInfo();

            if (BankListCache.getInstance(getActivity()).hasBankList()) {
                String result = BankListCache.getInstance(getActivity()).loadBankList();
                bankList = new Gson().fromJson(result, new BankListTypeToken(this).getType());
                List<String> bankNameList = new ArrayList<String>();
                // If the cached entry has no dataList, the loop throws; the exception is logged
                // and bankNames keeps its earlier value.
                try {
                    for (BankListResponse.DataListBean bean : bankList.dataList) {
                        bankNameList.add(bean.fBankFullName);
                    }
                    bankNames = bankNameList.toArray(new String[bankNameList.size()]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                loadBankList();
            }
        } else if ("setSelectBillInfo".equals(requestId)) {
            selectInfo = (BillSelectInfo) newParam;
            copySourceToBill();
            showBillInfo();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    /**
     * Replaces bill with a field-by-field copy of sourceBill, applying the same defaults as
     * fillBillInfo, so later picker edits on bill leave sourceBill and its display untouched.
     * While sourceBill is null the current bill is kept.
     */
    private void copySourceToBill() {
        if (null != sourceBill) {
            bill = new BillInfo();
            bill.cardFlag = sourceBill.cardFlag;
            bill.billType = sourceBill.billType;
            bill.cardType = sourceBill.cardType;
            bill.remind = sourceBill.remind;
            bill.isRepeat = sourceBill.isRepeat;
            bill.billDay = TextUtils.isEmpty(sourceBill.billDay) ? "1" : sourceBill.billDay;
            bill.billTypeName = sourceBill.billTypeName;
            bill.cardBalance = sourceBill.cardBalance;
            bill.cardNumber = sourceBill.cardNumber;
            bill.cardUserName = sourceBill.cardUserName;
            bill.creditLimit = sourceBill.creditLimit;
            bill.eachMoney = sourceBill.eachMoney;
            bill.freePeriod = sourceBill.freePeriod;
            bill.keyId = sourceBill.keyId;
            bill.repayDay = TextUtils.isEmpty(sourceBill.repayDay) ? "1" : sourceBill.repayDay;
            bill.remainMoney = sourceBill.remainMoney;
            bill.repayStatus = sourceBill.repayStatus == null ? 1 : sourceBill.repayStatus;
            bill.repayDayTips = sourceBill.repayDayTips;
            bill.cardShotName = sourceBill.cardShotName;
        }
    }

    /**
     * Fills every view from sourceBill, not from bill. cardType and the day fields are 1-based:
     * cardType 2 shows bankBillTypes[1] and hides the repayment rows. A repayDay of "05" parses to
     * 5 and shows dayOptions[4], "5". cardType must lie within bankBillTypes and days within 1 to
     * 31, or the indexing throws.
     */
    private void showBillInfo() {
        if (null != sourceBill) {
            BillInfo info = sourceBill;
            billTypeView.setText(bankBillTypes[info.cardType - 1]);

            setRepayFieldsVisible(info.cardType - 1);
            int dueDay = TextUtils.isEmpty(info.repayDay) ? 1 : Integer.valueOf(info.repayDay);
            int accountDay = TextUtils.isEmpty(info.billDay) ? 1 : Integer.valueOf(info.billDay);

            dueDateView.setText(String.format(getResources().getString(R.string.due_date_desc), dayOptions[dueDay - 1]));
            accountDateView.setText(String.format(getResources().getString(R.string.due_date_desc), dayOptions[accountDay - 1]));
            String bankName = BillDisplayHelper.getBankName(getActivity(), info.cardFlag, true);
            bankTypeView.setText(bankName);

            cardNameEdit.setText(TextUtils.isEmpty(info.cardUserName) ? "" : info.cardUserName);
            cardNumberEdit.setText(TextUtils.isEmpty(info.cardNumber) ? "" : info.cardNumber);
            creditLimitEdit.setText(TextUtils.isEmpty(info.creditLimit) ? "" : info.creditLimit);
            int repayStatusFlag = null == info.repayStatus ? 1 : info.repayStatus.intValue();
            // Status flags are stored 1-based and passed 0-based, e.g. repayStatus 1 becomes index
            // 0.
            String status = BillDisplayHelper.getRepayStatusText(getActivity(), repayStatusFlag - 1);
            repayStatusView.setText(status);
        }
    }

    /**
     * 卡类型下标为 1 时隐藏还款日、账单日、信用额度、还款状态
     */
    private void setRepayFieldsVisible(int cardType) {
        // Index 0 shows the four repayment rows again; any other index leaves their visibility as
        // it was.
        switch (cardType) {
            case 0:
                dueDateLayout.setVisibility(View.VISIBLE);
                accountDateLayout.setVisibility(View.VISIBLE);
                totalAccountLayout.setVisibility(View.VISIBLE);
                repayStatusLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                dueDateLayout.setVisibility(View.GONE);
                accountDateLayout.setVisibility(View.GONE);
                totalAccountLayout.setVisibility(View.GONE);
                repayStatusLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each field opens its picker by a numeric code, which comes back to onItemClick through
        // pickerType.
        switch (v.getId()) {
            case R.id.tv_bank_bill_type:
                showPicker(2);
                break;
            case R.id.tv_bank_type:
                showPicker(8);
                break;
            case R.id.tv_account_date:
                showPicker(7);
                break;
            case R.id.tv_due_date:
                showPicker(6);
                break;
            case R.id.btn_add_bank_bill:
                saveBill();
                break;
            case R.id.tv_repay_status:
                showPicker(10);
                break;
        }
    }

    private void saveBill() {
        if (null != bill) {
            String name = cardNameEdit.getText().toString().trim();
            String num = cardNumberEdit.getText().toString().trim();
            // The name may be empty or must pass isChineseTextUpTo30; otherwise the name tip is
            // shown and nothing is sent.
            if (TextUtils.isEmpty(name) || InputValidator.isChineseTextUpTo30(name)) {
                // The number passes if it is empty, a valid card number, or unchanged from the
                // loaded bill (or the loaded bill had none), so a stored number the validator
                // rejects can still be saved untouched.
                if (TextUtils.isEmpty(num) || InputValidator.isBankCardNumber(num) || (null != sourceBill && (TextUtils.isEmpty(sourceBill.cardNumber) || sourceBill.cardNumber.equals(num)))) {
                    // The button is disabled before the request goes out, so a second tap cannot
                    // post again.
                    submitting = true;
                    updateSubmitButton();
                    bill.cardNumber = cardNumberEdit.getText().toString().trim();
                    bill.cardUserName = cardNameEdit.getText().toString().trim();
                    // An empty credit limit is sent as "0.0".
                    bill.creditLimit = TextUtils.isEmpty(creditLimitEdit.getText().toString().trim()) ? "0.0" : creditLimitEdit.getText().toString().trim();
                    postBill(bill);
                } else {
                    DialogUtil.showToast(getActivity(), getString(R.string.card_num_tip));
                }
            } else {
                DialogUtil.showToast(getActivity(), getString(R.string.card_name_tip));
            }
        }
    }

    private void postBill(BillInfo bill) {
        // The shared saveHandler reports back through handleSaveResult and restores the button in
        // onFinish.
        ApiRequests.saveBill(bill, saveHandler);
    }

    /**
     * Called by ModifyBillResponseHandler.onSuccess with the raw body. A successful save notifies
     * BillNotifier with the edited bill even when detached; only while attached does it also show
     * a toast and finish the host activity. A failed save shows the server message if attached and
     * is otherwise dropped.
     */
    void handleSaveResult(byte[] bytesArr) {
        ApiResult result = NetParser.parseCommonResp(bytesArr);
        if (result.isSuccess() && getActivity() == null) {
            BillNotifier.getInstance().dispatchModified(bill);
        } else if (result.isSuccess()) {
            Toast.makeText(getActivity(), getString(R.string.modify_bill_suc_tip), Toast.LENGTH_SHORT).show();
            BillNotifier.getInstance().dispatchModified(bill);
            ((BillDetailInfoActivity) getActivity()).finish();
        } else if (getActivity() != null) {
            Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listDialog.hide();
        TextView textView = null;
        // Row text; the day pickers wrap it in the due-date format before it is displayed.
        String option = (String) options.get(position);
        switch (pickerType) {
            case 2:
                textView = billTypeView;
                // Positions are 0-based and stored values 1-based: the second bill type (position
                // 1) stores cardType 2.
                bill.cardType = position + 1;
                break;
            case 6:
                textView = dueDateView;
                option = String.format(getResources().getString(R.string.due_date_desc), option);
                // dayOptions[position] is position + 1 as text, e.g. position 4 gives "5", which
                // padTwoDigits formats before it is stored.
                bill.repayDay = InputValidator.padTwoDigits(dayOptions[position]);
                break;
            case 7:
                textView = accountDateView;
                option = String.format(getResources().getString(R.string.due_date_desc), option);
                bill.billDay = InputValidator.padTwoDigits(dayOptions[position]);
                break;
            case 8:
                textView = bankTypeView;
                // Because bankNames follows dataList order, the clicked position selects the
                // matching dataList entry for the short bank code; the stored flag is the position
                // plus one.
                bill.cardFlag = position + 1;
                bill.cardShotName = bankList.dataList.get(position).getfBankAddr();
                break;
            case 10:
                textView = repayStatusView;
                bill.repayStatus = position + 1;
                break;
        }
        // A pickerType with no case leaves textView null, so nothing is displayed.
        if (null != textView) {
            textView.setText(option);
        }
    }

    /**
     * 几个不同选择框：单个选项
     */
    private void showPicker(int pickerType) {
        // Recorded before the dialog opens so onItemClick knows which field the choice is for.
        this.pickerType = pickerType;
        switch (pickerType) {
            case 1:
                options = Arrays.asList(otherBillTypes);
                break;
            case 2:
                options = Arrays.asList(bankBillTypes);
                break;
            case 3:
                options = Arrays.asList(repeatOptions);
                break;
            case 4:
                options = Arrays.asList(remindOptions);
                break;
            case 5:
                options = Arrays.asList(dayOptions);
                break;
            case 6:
                options = Arrays.asList(dayOptions);
                break;
            case 7:
                options = Arrays.asList(dayOptions);
                break;
            case 8:
                // Bank names arrive asynchronously; until then the bank picker simply does not
                // open.
                if (null == bankNames) {
                    return;
                }
                options = Arrays.asList(bankNames);
                break;
            case 9:
                options = Arrays.asList(bankNames);
                break;
            case 10:
                options = Arrays.asList(repayStatusOptions);
                break;
            default:
                options = null;
                break;
        }
        // A new dialog is built each time because createDialog binds the adapter to options only
        // when it creates the dialog.
        if (null != listDialog) {
            listDialog.dismiss();
            listDialog = null;
        }
        if (null == listDialog) {
            createDialog(3);
        }
        listDialog.show();
    }

    /**
     * Only which == 3 builds anything: a list dialog bound to the current options, with this
     * fragment as click listener; an existing one is reused unchanged. Other values return null.
     */
    protected Dialog createDialog(int which) {
        Dialog res = null;
        switch (which) {
            case 3:
                try {
                    if (listDialog == null) {
                        listDialog = new ListViewDialog(getActivity(), R.style.DialogNoTitle);
                        listDialog.setAdapterData(options);
                        listDialog.setOnItemClickListener(this);
                    }
                    res = listDialog;
                } catch (Exception e) {
                }
                break;
        }
        return res;
    }

    /**
     * Disables the save button by removing its click listener and marking it selected when the
     * name or number is empty or a save is in flight; otherwise it restores this fragment as
     * listener. Called when a save starts and from ModifyBillResponseHandler.onFinish.
     */
    final void updateSubmitButton() {
        if (pendingCount == 0) {
            if (TextUtils.isEmpty(cardNameEdit.getText().toString().trim())
                    || TextUtils.isEmpty(cardNumberEdit.getText().toString().trim())
                    || submitting) {
                addButton.setOnClickListener(null);
                addButton.setSelected(true);
            } else {
                addButton.setOnClickListener(this);
                addButton.setSelected(false);
            }
        }
    }

    private TextWatcher nameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher cardNumberWatcher = new CardNumberWatcher2(this);

    /**
     * Shows the loading indicator; BankListResponseHandler fills bankList and bankNames and hides
     * the indicator when the request ends.
     */
    private void loadBankList() {
        showLoading();
        ApiRequests.requestBankList(new BankListResponseHandler(this));
    }

    /**
     * Looks up the issuing bank of a card prefix off the main thread and applies it to the form;
     * bankCode holds the six characters passed by CardNumberWatcher2.
     */
    class BankCardQueryTask extends AsyncTask {

        private String bankCode;
        private byte[] responseBytes;

        public BankCardQueryTask(String bankCode) {
            this.bankCode = bankCode;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                // Runs on a background thread; if the call throws, responseBytes stays null.
                responseBytes = device.getCardBank(bankCode);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // The user may have left the screen while the lookup ran; then there is no form to update.
            if (getActivity() == null) {
                return;
            }
            // onPostExecute runs on the main thread, so views can be updated here.
            GenericResult res = ApiRequests.parseTypedResponse(responseBytes, BankTypeResponse.class, getActivity().getApplicationContext());
            if (res != null) {
                try {
                    if (res.success) {
                        BankTypeResponse data = (BankTypeResponse) res.data;
                        if (data != null) {
                            try {
                                // The short code and displayed name come straight from the lookup;
                                // cardFlag is set below only if the code appears in the loaded
                                // bank list.
                                bill.cardShotName = data.getBank_code();
                                bankTypeView.setText(data.getBank_name());
                                // 按银行代码匹配银行列表，取得卡标识
                                for (BankListResponse.DataListBean bean : bankList.dataList) {
                                    if (bean.getfBankAddr().equals(data.getBank_code())) {
                                        bill.cardFlag = bean.getfBankCategory();
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
