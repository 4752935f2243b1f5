/*
 * A form for adding an other-type bill. It collects bill type, bank, card name and number, amount,
 * due day, repeat and reminder into one BillInfo and posts it. initView loads the choice arrays,
 * gets the bank list from the cache or the network, binds the views and fills defaults; list
 * pickers and a bank wheel then update both the labels and the matching BillInfo fields. Submit
 * checks the optional name and card number, locks the button, copies the text fields in and sends
 * the request, and handleSubmitResult handles the reply. A background BankTypeTask can fill in the
 * bank label, card type and category from a bank code lookup.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.base.BaseFragment2;
import com.jalvotor.android.reconstruct.observer.BillNotifier;
import com.jalvotor.android.reconstruct.model.ApiResult;
import com.jalvotor.android.reconstruct.model.bill.BankListResponse;
import com.jalvotor.android.reconstruct.model.bill.BankTypeResponse;
import com.jalvotor.android.reconstruct.model.bill.BillInfo;
import com.jalvotor.android.reconstruct.network.NetParser;
import com.jalvotor.android.reconstruct.util.BankListCache;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.InputValidator;
import com.jalvotor.android.reconstruct.widget.WheelTwoDialog;
import com.jalvotor.android.reconstruct.widget.dialog.common.ListViewDialog;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

/**
 * 类名：OtherBillFragment
 * 功能：添加其它账单
 * 描述：添加其它账单
 */
public class OtherBillFragment extends BaseFragment2 implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView billTypeView, dueDateView, repeatView, remindView, bankTypeView;
    private EditText cardNameEdit, cardNumEdit, moneyEdit, remarkEdit;
    private Button submitButton;
    private String[] billTypes, repeatOptions, remindOptions, dayOptions;
    /**
     * Created fresh in initView and filled in by every picker. Submit sends this same object, and
     * BillNotifier receives it on success.
     */
    BillInfo billInfo;
    /**
     * The items of the list picker now shown; onItemClick uses the tapped position to read from
     * it.
     */
    private List<?> options;
    private WheelTwoDialog bankWheelDialog;
    private ListViewDialog listDialog = null;
    /**
     * Records which list picker is open (1 bill type, 3 repeat, 4 remind, 5 due day), so
     * onItemClick knows where to store the choice; it is -1 until a picker is opened.
     */
    private int pickerType = -1;
    /**
     * Set on submit and not cleared anywhere in this class, so after one submit updateSubmitState
     * keeps the button disabled.
     */
    boolean submitted = false;
    AsyncHttpResponseHandler submitHandler = new AddBankBillResponseHandler(this, getActivity());
    /**
     * Filled from the cache in initView or by BankListLoadHandler. The bank wheel reads it, and so
     * does BankTypeTask when it looks up the card category.
     */
    BankListResponse bankList;

    ImageView clearCardButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_add_bill_other, container, false);
        return layout;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        billInfo = new BillInfo();
        // cardShotName starts as an empty string; only BankTypeTask replaces it.
        billInfo.cardShotName = "";
        loadOptions();
        // A cached list is read straight back with Gson. Otherwise a request starts and its
        // handler stores the list when it arrives, so bankList may still be null while the form is
        // in use.
        if(BankListCache.getInstance(getActivity()).hasBankList()) {
            String json = BankListCache.getInstance(getActivity()).loadBankList();
            Type sType = new BankListTypeToken4(this).getType();
            Gson gson = new Gson();
            bankList = gson.fromJson(json, sType);
        }else{
            loadBankList();
        }
        // Views are looked up on the activity, not on this fragment's own layout, so these ids
        // must be unique in the activity's view tree once this page is attached.
        billTypeView = (TextView) getActivity().findViewById(R.id.tv_other_bill_type);
        bankTypeView = (TextView) getActivity().findViewById(R.id.tv_other_bank_type);
        cardNameEdit = (EditText) getActivity().findViewById(R.id.et_other_bank_card_name);
        cardNumEdit = (EditText) getActivity().findViewById(R.id.et_other_bank_card_num);
        moneyEdit = (EditText) getActivity().findViewById(R.id.et_other_terminally_money);
        dueDateView = (TextView) getActivity().findViewById(R.id.tv_other_due_date);
        repeatView = (TextView) getActivity().findViewById(R.id.tv_other_repeat);
        remindView = (TextView) getActivity().findViewById(R.id.tv_other_remind);
        remarkEdit = (EditText) getActivity().findViewById(R.id.et_other_remark);
        submitButton = (Button) getActivity().findViewById(R.id.btn_add_other_bill);
        clearCardButton = (ImageView) getActivity().findViewById(R.id.imageViewClearInputCardNos);
        bankTypeView.setOnClickListener(this);
        billTypeView.setOnClickListener(this);
        dueDateView.setOnClickListener(this);
        repeatView.setOnClickListener(this);
        remindView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        clearCardButton.setOnClickListener(this);
        clearCardButton.setVisibility(View.GONE);
        moneyEdit.addTextChangedListener(moneyWatcher);
        cardNumEdit.addTextChangedListener(cardNumWatcher);

        // Defaults are filled last because they write to the views bound just above and to
        // billInfo.
        fillDefaults();
    }

    private void loadOptions() {
        billTypes = getResources().getStringArray(R.array.other_bill_type_list);
        repeatOptions = getResources().getStringArray(R.array.repeats_list);
        remindOptions = getResources().getStringArray(R.array.remind_list);
        // The day labels run "1" to "31", with day d at index d-1, so a picker position maps
        // straight back into dayOptions.
        dayOptions = new String[31];
        for (int i = 1; i <= 31; i++) {
            dayOptions[i - 1] = "" + i;
        }
    }

    private void loadBankList() {
        this.showLoading();
        ApiRequests.requestBankList(new BankListLoadHandler(this));
    }

    private void fillDefaults() {
        if (billTypes != null) {
            // The defaults match what onItemClick stores for the same positions. Bill type
            // position 1 gives billType 2, day index 9 is day 10, repeat position 0 gives isRepeat
            // 0, and remind position 0 gives remind -1.
            billTypeView.setText(billTypes[1]);
            billInfo.billType = 2;
        }

        if (dayOptions != null) {
            dueDateView.setText(String.format(getResources().getString(R.string.due_date_desc), dayOptions[9]));
            billInfo.repayDay = InputValidator.padTwoDigits(dayOptions[9]);
        }

        if (repeatOptions != null) {
            repeatView.setText(repeatOptions[0]);
            billInfo.isRepeat = 0;
        }

        if (remindOptions != null) {
            remindView.setText(remindOptions[0]);
            billInfo.remind = -1;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each label opens its picker with a type code, and onItemClick reads the same code back
        // through pickerType.
        switch (id) {
            case R.id.tv_other_bill_type:
                showPicker(1);
                break;
            case R.id.tv_other_due_date:
                showPicker(5);
                break;
            case R.id.tv_other_bank_type:
                showBankWheel(bankTypeView);
                break;
            case R.id.tv_other_repeat:
                showPicker(3);
                break;
            case R.id.tv_other_remind:
                showPicker(4);
                break;
            case R.id.btn_add_other_bill:
                validateAndSubmit();
                break;
            case R.id.imageViewClearInputCardNos:
                // Clearing the card number also hides the clear button.
                cardNumEdit.setText("");
                clearCardButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // pickerType decides which label and which BillInfo field the tapped position goes to; an
        // unrecognized type changes nothing.
        listDialog.hide();
        String selected = (String) options.get(position);
        TextView targetView = null;
        switch (pickerType) {
            case 3:
                targetView = repeatView;
                // Repeat stores the raw position.
                billInfo.isRepeat = position;
                break;
            case 4:
                targetView = remindView;
                // Remind is shifted down by one: position 0 stores -1 and position 2 stores 1.
                billInfo.remind = position - 1;
                break;
            case 5:
                targetView = dueDateView;
                // The label shows the formatted due-date text, while repayDay gets the raw day at
                // that position passed through padTwoDigits; position 9 is day 10.
                selected = String.format(getResources().getString(R.string.due_date_desc), selected);
                billInfo.repayDay = InputValidator.padTwoDigits(dayOptions[position]);
                break;
            case 1:
                targetView = billTypeView;
                // Bill type is one-based: position 0 stores 1.
                billInfo.billType = position + 1;
                break;
            case 9:
                targetView = bankTypeView;
                billInfo.cardFlag = position + 1;
                break;
        }

        if (targetView != null) {
            targetView.setText(selected);
        }
    }

    private void submitBill(BillInfo billInfo) {
        ApiRequests.saveBill(billInfo, submitHandler);
    }

    /**
     * On success it shows a toast, passes billInfo to BillNotifier and closes the activity. On
     * failure it shows the server message and stays. With no activity, a success only passes
     * billInfo to BillNotifier.
     */
    void handleSubmitResult(byte[] responseBytes) {
        ApiResult result = NetParser.parseCommonResp(responseBytes);
        if (result.isSuccess() && getActivity() == null) {
            BillNotifier.getInstance().dispatchCreated(billInfo);
        } else if (result.isSuccess()) {
            Toast.makeText(getActivity(), getString(R.string.add_bill_suc_tip),
                    Toast.LENGTH_SHORT).show();
            BillNotifier.getInstance().dispatchCreated(billInfo);
            getActivity().finish();
        } else if (getActivity() != null) {
            Toast.makeText(getActivity(), result.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private TextWatcher moneyWatcher = new MoneyWatcher(this);

    private TextWatcher cardNumWatcher = new CardNumberWatcher(this);

    private void validateAndSubmit() {
        String cardName = cardNameEdit.getText().toString().trim();
        String cardNum = cardNumEdit.getText().toString().trim();
        // Card name and card number are optional, so only non-empty values are checked. The first
        // failed check shows its tip and returns before the button is locked.
        if (!TextUtils.isEmpty(cardName) && !InputValidator.isChineseTextUpTo30(cardName)) {
            DialogUtil.showToast(getActivity(), getString(R.string.card_name_tip));
            return;
        }

        if (!TextUtils.isEmpty(cardNum) && !InputValidator.isBankCardNumber(cardNum)) {
            DialogUtil.showToast(getActivity(), getString(R.string.card_num_tip));
            return;
        }

        // The button is locked before the request is sent, so a second tap cannot send the bill
        // again.
        this.submitted = true;
        updateSubmitState();

        billInfo.cardNumber = cardNumEdit.getText().toString().trim();
        billInfo.cardUserName = cardNameEdit.getText().toString().trim();
        billInfo.remark = remarkEdit.getText().toString().trim();
        // An empty amount is sent as "0.0"; otherwise the trimmed text is sent as typed.
        billInfo.eachMoney = TextUtils.isEmpty(moneyEdit.getText().toString().trim()) ? "0.0" : moneyEdit.getText().toString().trim();
        // cardType is set to 3 here, overwriting any value BankTypeTask stored.
        billInfo.cardType = 3;
        submitBill(billInfo);
    }

    private void showPicker(int pickerType) {
        this.pickerType = pickerType;

        // Any type other than 1, 3, 4 or 5 leaves options null.
        List<?> temp = null;

        switch (pickerType) {
            case 3:
                temp = Arrays.asList(repeatOptions);
                break;
            case 4:
                temp = Arrays.asList(remindOptions);
                break;
            case 5:
                temp = Arrays.asList(dayOptions);
                break;
            case 1:
                temp = Arrays.asList(billTypes);
                break;
        }

        options = temp;

        // Any old dialog is dismissed and dropped, so createDialog always builds a new one bound
        // to the new options.
        if (listDialog != null) {
            listDialog.dismiss();
            listDialog = null;
        }

        if (listDialog == null) {
            createDialog(3);
        }

        listDialog.show();
    }

    /**
     * Only id 3 builds a dialog; any other id returns null. An exception is printed, and the
     * method returns null.
     */
    protected Dialog createDialog(int id) {
        Dialog dialog = null;
        try {
            switch (id) {
                case 3:
                    if (listDialog == null) {
                        listDialog = new ListViewDialog(getActivity(), R.style.DialogNoTitle);
                        listDialog.setAdapterData(options);
                        listDialog.setOnItemClickListener(this);
                    }
                    dialog = listDialog;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    private void showBankWheel(TextView view) {
        // The wheel is built on the first tap with the bankList value at that moment and is reused
        // on later taps; BankSelectListener receives the choice.
        if(bankWheelDialog == null) {
            bankWheelDialog = new WheelTwoDialog(getActivity(), view, bankList);
            bankWheelDialog.setListener(new BankSelectListener(this));
        }
        bankWheelDialog.show();
    }

    BankTypeTask bankTypeTask;

    /**
     * Looks up a bank by code off the main thread, then writes the bank label, bank code, card
     * type and category into the form.
     */
    class BankTypeTask extends AsyncTask<Object, Object, Object> {

        private byte[] responseBytes;
        private String bankCode;

        public BankTypeTask(String bankCode) {
            this.bankCode = bankCode;
        }

        @Override
        protected Object doInBackground(Object... objects) {
            // Only the raw bytes are fetched here; parsing and all view updates wait for
            // onPostExecute on the main thread.
            responseBytes = device.getCardBank(bankCode);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // The user may have left the screen while the lookup ran; then there is no form to update.
            if (getActivity() == null) {
                return;
            }
            GenericResult result = ApiRequests.parseTypedResponse(this.responseBytes, BankTypeResponse.class, getActivity().getApplicationContext());
            if (result != null && result.success) {
                BankTypeResponse typeResponse = (BankTypeResponse) result.data;
                if (typeResponse != null) {
                    try {
                        // A card_type of "0" picks the first of two fixed labels and any other
                        // value picks the second; the label is appended to the bank name.
                        String typeString = typeResponse.card_type.equals("0") ? "储蓄卡" : "信用卡";
                        bankTypeView.setText(typeResponse.getBank_name() + typeString);
                        billInfo.cardShotName = typeResponse.getBank_code();
                        // A non-numeric card type throws here, and the catch below keeps the label
                        // and bank code already set.
                        billInfo.cardType = Integer.valueOf(typeResponse.getCard_type());
                        // cardFlag becomes the category of the first list entry whose fBankAddr
                        // equals the returned bank code; with no match it keeps its old value.
                        for (BankListResponse.DataListBean bean : bankList.dataList) {
                            if (bean.getfBankAddr().equals(typeResponse.getBank_code())) {
                                billInfo.cardFlag = bean.getfBankCategory();
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }


    final void updateSubmitState() {
        // The button is active only when the amount has text and nothing has been submitted.
        // Otherwise its click listener is removed as well as the button being disabled, so no
        // click reaches onClick.
        if (!TextUtils.isEmpty(moneyEdit.getText().toString().trim()) && !submitted) {
            submitButton.setOnClickListener(this);
            submitButton.setSelected(false);
            submitButton.setEnabled(true);
        } else {
            submitButton.setOnClickListener(null);
            submitButton.setSelected(true);
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        super.onDestroy();
        // The listener is cleared before the dialog is dismissed, so the wheel can no longer call
        // back into this fragment.
        if(bankWheelDialog != null) {
            bankWheelDialog.setListener(null);
            bankWheelDialog.dismiss();
        }
        if (listDialog != null) {
            listDialog.dismiss();
        }
    }
}
