/*
 * Drives the form for adding a credit card bill. It loads the bank list from a local cache or the
 * network, fills picker defaults, and lets the user choose bill type, bank and days through a list
 * dialog. It then submits a BillInfo through ApiRequests. The pickers, the bank lookup task and
 * submitBill all write the shared billInfo record before it is sent. The submitting flag and
 * refreshSubmitButton keep the add button disabled while either text field is empty or a request
 * is running, and BankCardResponseHandler clears the flag when the request ends.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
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
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.network.NetParser;
import com.jalvotor.android.reconstruct.observer.BillNotifier;
import com.jalvotor.android.reconstruct.util.BankListCache;
import com.jalvotor.android.reconstruct.util.BankUtils;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.InputValidator;
import com.jalvotor.android.reconstruct.widget.dialog.common.ListViewDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CreditCardBillFragment extends BaseFragment2 implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView bankBillTypeText;
    private TextView dueDateText;
    private TextView accountDateText;
    private EditText cardNameInput;
    private EditText cardNumberInput;
    private EditText creditLimitInput;
    private Button addButton;
    private View dueDateLayout;
    private View accountDateLayout;
    private View totalAccountLayout;
    /**
     * Backs the open picker dialog. onItemClick reads its entry by position, so it must hold the
     * same list the dialog was built with.
     */
    private List<?> currentItems;
    /**
     * dueDays holds the strings "1" to "31" at indexes 0 to 30, as filled by initOptions.
     */
    private String[] billTypes, dueDays;
    /**
     * Holds full bank names in the same order as bankList.dataList, so an index into one fits the
     * other. It stays null when no cached list was parsed.
     */
    String[] bankNames;
    BillInfo billInfo;
    private ListViewDialog listDialog = null;
    /**
     * Tells which picker is open: 2 is bill type, 6 is repayment day, 7 is bill day and 8 is bank,
     * as set from onClick. It is -1 before any picker is shown.
     */
    private int pickerType = -1;
    /**
     * True from submitBill until the response handler finishes. While it is set,
     * refreshSubmitButton keeps the button disabled.
     */
    boolean submitting = false;
    AsyncHttpResponseHandler responseHandler = new BankCardResponseHandler(this, getActivity());
    private TextWatcher cardNameWatcher = new CardNameWatcher(this);
    private TextWatcher cardNumberWatcher = new CardNumberWatcher4(this);
    BankListResponse bankList;
    TextView bankTypeText;
    /**
     * Holds the last started bank lookup. Each Luhn-valid card number edit replaces it with a new
     * task.
     */
    BankLookupTask bankLookupTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_bill_credit, container, false);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        billInfo = new BillInfo();
        initOptions();

        // A cached list is parsed at once, so bankNames is ready before fillDefaults. Without a
        // cache, a network request starts and the bank default is skipped here.
        if (BankListCache.getInstance(getActivity()).hasBankList()) {
            String bankLists = BankListCache.getInstance(getActivity()).loadBankList();
            bankList = (BankListResponse) new Gson().fromJson(bankLists, new BankListTypeToken3(this).getType());
            List<String> list = new ArrayList<>();
            try {
                // A null list or entry throws here and is caught. bankNames then stays null, and
                // the bank picker opens empty.
                for (BankListResponse.DataListBean bean : bankList.dataList) {
                    list.add(bean.fBankFullName);
                }
                bankNames = list.toArray(new String[list.size()]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            loadBankList();
        }


        // Views are looked up on the host activity, not on rootView, so the layout must already be
        // attached to it.
        bankBillTypeText = (TextView) getActivity().findViewById(R.id.tv_bank_bill_type);
        bankTypeText = (TextView) getActivity().findViewById(R.id.tv_bank_type);
        dueDateText = (TextView) getActivity().findViewById(R.id.tv_due_date);
        accountDateText = (TextView) getActivity().findViewById(R.id.tv_account_date);
        // TYPE_NULL stops these text views from taking typed input. They only open pickers when
        // clicked.
        bankTypeText.setInputType(InputType.TYPE_NULL);
        dueDateText.setInputType(InputType.TYPE_NULL);
        accountDateText.setInputType(InputType.TYPE_NULL);

        cardNameInput = (EditText) getActivity().findViewById(R.id.et_bank_card_name);
        cardNumberInput = (EditText) getActivity().findViewById(R.id.et_bank_card_num);
        creditLimitInput = (EditText) getActivity().findViewById(R.id.et_total_account);
        dueDateLayout = getActivity().findViewById(R.id.ll_due_date);
        accountDateLayout = getActivity().findViewById(R.id.ll_account_date);
        totalAccountLayout = getActivity().findViewById(R.id.ll_total_account);

        addButton = (Button) getActivity().findViewById(R.id.btn_add_bank_bill);
        bankBillTypeText.setOnClickListener(this);
        bankTypeText.setOnClickListener(this);
        dueDateText.setOnClickListener(this);
        accountDateText.setOnClickListener(this);
        addButton.setOnClickListener(this);
        cardNameInput.addTextChangedListener(cardNameWatcher);
        cardNumberInput.addTextChangedListener(cardNumberWatcher);
        // The defaults need both the options from initOptions and the views found above, so this
        // call comes last.
        fillDefaults();
    }


    /**
     * Preselects the first bill type, day 10 as repayment day and day 5 as bill day, plus the
     * first bank when names are loaded. It then syncs the add button.
     */
    private void fillDefaults() {
        if (billTypes != null) {
            bankBillTypeText.setText(billTypes[0]);
            billInfo.cardType = 1;
            setLayoutsVisible(0);
        }
        if (dueDays != null) {
            // dueDays[9] is "10" and dueDays[4] is "5", because initOptions stores day i at index
            // i-1.
            dueDateText.setText(String.format(getResources().getString(R.string.due_date_desc), dueDays[9]));
            accountDateText.setText(String.format(getResources().getString(R.string.due_date_desc), dueDays[4]));
            billInfo.billDay = InputValidator.padTwoDigits(dueDays[4]);
            billInfo.repayDay = InputValidator.padTwoDigits(dueDays[9]);
        }
        if (bankNames != null) {
            bankTypeText.setText(bankNames[0]);
            // Takes the bank category of dataList entry 0, which matches bankNames[0] because both
            // lists follow the same order.
            billInfo.cardFlag = bankList.dataList.get(0).getfBankCategory();
        }
        refreshSubmitButton();
    }

    /**
     * Index 0 shows the date and limit rows and index 1 hides them. Any other value leaves them as
     * they are.
     */
    private void setLayoutsVisible(int index) {
        switch (index) {
            case 0:
                dueDateLayout.setVisibility(View.VISIBLE);
                accountDateLayout.setVisibility(View.VISIBLE);
                totalAccountLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                dueDateLayout.setVisibility(View.GONE);
                accountDateLayout.setVisibility(View.GONE);
                totalAccountLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void initOptions() {
        billTypes = getResources().getStringArray(R.array.bank_bill_type_list);
        dueDays = new String[31];
        // Day i goes to index i-1, so index 0 holds "1" and index 30 holds "31".
        for (int i = 1; i <= 31; i++) {
            dueDays[i - 1] = i + "";
        }
    }

    @Override
    public void onClick(View v) {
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
                submitBill();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only hides the dialog. The next showPicker dismisses it and builds a fresh one.
        listDialog.hide();
        TextView desText = null;

        String des = (String) currentItems.get(position);
        switch (pickerType) {
            case 2:
                desText = bankBillTypeText;
                // Bill type codes start at 1. Position 0 gives cardType 1 and shows the date rows,
                // and position 1 gives 2 and hides them.
                billInfo.cardType = position + 1;
                setLayoutsVisible(position);
                break;
            case 6:
                desText = dueDateText;
                des = String.format(getResources().getString(R.string.due_date_desc), des);
                // The stored day comes from dueDays at the picked position, not from the formatted
                // label. For example, position 4 yields "5" before padding.
                billInfo.repayDay = InputValidator.padTwoDigits(dueDays[position]);
                break;
            case 7:
                desText = accountDateText;
                des = String.format(getResources().getString(R.string.due_date_desc), des);
                billInfo.billDay = InputValidator.padTwoDigits(dueDays[position]);
                break;
            case 8:
                desText = bankTypeText;
                // Here the flag is the list position plus one, while fillDefaults and the lookup
                // task take it from the bank category field.
                billInfo.cardFlag = position + 1;// 银行类型
                break;
        }
        if (desText != null) {
            desText.setText(des);
        }
    }

    /**
     * Validation rejects only non-empty text that fails its check, so empty fields pass here. The
     * button is already disabled while either field is empty.
     */
    private void submitBill() {
        String cardName = cardNameInput.getText().toString().trim();
        String cardNumber = cardNumberInput.getText().toString().trim();

        if (!TextUtils.isEmpty(cardName) && !InputValidator.isChineseTextUpTo30(cardName)) {
            DialogUtil.showToast(getActivity(), getString(R.string.card_name_tip));
        } else if (!TextUtils.isEmpty(cardNumber) && !InputValidator.isBankCardNumber(cardNumber)) {
            DialogUtil.showToast(getActivity(), getString(R.string.card_num_tip));
        } else {
            // The flag is set before sending, so refreshSubmitButton disables the button and a
            // second tap cannot start another request.
            submitting = true;
            refreshSubmitButton();
            billInfo.cardNumber = cardNumberInput.getText().toString().trim();
            billInfo.cardUserName = cardNameInput.getText().toString().trim();
            // An empty credit limit is sent as "0.0".
            billInfo.creditLimit = TextUtils.isEmpty(creditLimitInput.getText().toString().trim()) ? "0.0" : creditLimitInput.getText().toString().trim();
            // The short bank code is derived from cardFlag, so a default, a pick or the lookup
            // must have set cardFlag before this.
            billInfo.cardShotName = BankUtils.getBankCodeByType(getActivity(), billInfo.cardFlag);
            sendBill(billInfo);
        }
    }

    private void sendBill(BillInfo billInfo) {
        ApiRequests.saveBill(billInfo, responseHandler);
    }

    /**
     * On success, notify listeners with the saved BillInfo and close. Otherwise show the server
     * message and stay. With no activity, a success only notifies the listeners.
     */
    void handleSubmitResult(byte[] responseBody) {
        // Success or failure is decided by the parsed common response, not by the HTTP status.
        ApiResult result = NetParser.parseCommonResp(responseBody);
        if (result.isSuccess() && getActivity() == null) {
            BillNotifier.getInstance().dispatchCreated(billInfo);
        } else if (result.isSuccess()) {
            Toast.makeText(getActivity(), getString(R.string.add_bill_suc_tip), Toast.LENGTH_SHORT).show();
            BillNotifier.getInstance().dispatchCreated(billInfo);
            getActivity().finish();
        } else if (getActivity() != null) {
            Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each call rebuilds the dialog, because createPickerDialog binds the adapter data only when
     * it creates a dialog. Reusing the old dialog would show the previous list.
     */
    private void showPicker(int keyType) {
        pickerType = keyType;
        switch (keyType) {
            case 2:
                currentItems = Arrays.asList(billTypes);
                break;
            case 7:
                currentItems = Arrays.asList(dueDays);
                break;
            case 6:
                currentItems = Arrays.asList(dueDays);
                break;
            case 8:
                // With no bank names loaded, the picker opens with an empty list.
                currentItems = bankNames == null ? new ArrayList<String>() : Arrays.asList(bankNames);
                break;
            default:
                currentItems = null;
                break;
        }
        if (listDialog != null) {
            listDialog.dismiss();
            listDialog = null;
        }
        if (listDialog == null) {
            createPickerDialog(3);
        }
        listDialog.show();
    }

    /**
     * Only id 3 builds a dialog, and only when listDialog is null. An exception while building
     * returns null.
     */
    protected Dialog createPickerDialog(int id) {
        switch (id) {
            case 3:
                try {
                    if (listDialog == null) {
                        listDialog = new ListViewDialog(getActivity(), R.style.DialogNoTitle);
                        listDialog.setAdapterData(currentItems);
                        listDialog.setOnItemClickListener(this);
                    }
                    return listDialog;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            default:
                return null;
        }
    }

    /**
     * Looks up the bank for a card's first six digits off the main thread. Back on the main thread
     * it shows the bank name and sets cardFlag from the matching bank list entry.
     */
    class BankLookupTask extends AsyncTask {
        private byte[] bankData;
        private String bin;

        public BankLookupTask(String bin) {
            this.bin = bin;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The raw reply is kept in a field so onPostExecute can parse it on the main thread.
            bankData = device.getCardBank(bin);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // The user may have left the screen while the lookup ran; then there is no form to update.
            if (getActivity() == null) {
                return;
            }
            GenericResult bankResult = ApiRequests.parseTypedResponse(bankData, BankTypeResponse.class, getActivity()
                    .getApplicationContext());
            // A null or unsuccessful parse leaves the form untouched.
            if (bankResult == null || !bankResult.success) {
                return;
            }
            BankTypeResponse bankTypeResponse = (BankTypeResponse) bankResult.data;
            if (bankTypeResponse != null) {
                try {
                    bankTypeText.setText(bankTypeResponse.getBank_name());
                    // Every entry is scanned, and the last one whose fBankAddr equals the returned
                    // bank code sets cardFlag. With no match, cardFlag keeps its earlier value,
                    // and a null bankList throws into the catch below.
                    for (BankListResponse.DataListBean bean : bankList.dataList) {
                        if (bean.getfBankAddr().equals(bankTypeResponse.getBank_code())) {
                            billInfo.cardFlag = bean.getfBankCategory();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Enables the add button only when name and number are both non-empty and no request is
     * running. When disabled, the button also loses its click listener and is marked selected for
     * its look.
     */
    final void refreshSubmitButton() {
        String cardName = cardNameInput.getText().toString().trim();
        String cardNumber = cardNumberInput.getText().toString().trim();

        if (!TextUtils.isEmpty(cardName) && !TextUtils.isEmpty(cardNumber) && !submitting) {
            addButton.setOnClickListener(this);
            addButton.setSelected(false);
            addButton.setEnabled(true);
        } else {
            addButton.setOnClickListener(null);
            addButton.setSelected(true);
            addButton.setEnabled(false);
        }
    }

    /**
     * Shows the loading state and requests the bank list. BankListHandler receives the reply.
     */
    private void loadBankList() {
        showLoading();
        ApiRequests.requestBankList(new BankListHandler(this));
    }
}
