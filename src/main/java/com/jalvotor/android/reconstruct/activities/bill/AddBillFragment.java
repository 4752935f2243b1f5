/*
 * Lets the user enter a bill by hand on one of two ViewPager pages, a bank card bill on page 0 and
 * another bill on page 1, and save it to the server. Two tab buttons and page swipes switch pages,
 * and every tappable field opens a shared list dialog whose pick goes into a TextView and, through
 * index-to-code rules, into that page's BillInfo model. Submitting checks the card name and
 * number, fills the rest of the model and posts it through ApiRequests with
 * AddBillResponseHandler, which calls back into handleAddResult and updateSubmitButtons. The
 * submitting flag and currentPage are shared with that handler and decide which button is enabled
 * and which bill is announced on success.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseFragment2;
import com.jalvotor.android.reconstruct.model.ApiResult;
import com.jalvotor.android.reconstruct.model.bill.BillInfo;
import com.jalvotor.android.reconstruct.model.bill.BillSelectInfo;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.network.NetParser;
import com.jalvotor.android.reconstruct.observer.BillNotifier;
import com.jalvotor.android.reconstruct.util.BankUtils;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.InputValidator;
import com.jalvotor.android.reconstruct.widget.dialog.common.ListViewDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 手动添加账单
 */
public class AddBillFragment extends BaseFragment2 implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Picker ids are stored in pickerType so onItemClick knows which field a list tap belongs to;
     * they only need to be distinct, and showPicker maps each one to its option list.
     */
    private static final int BILL_TYPE_DIALOG = 1;
    private static final int REPEAT_DIALOG = 3;
    private static final int REMIND_DIALOG = 4;
    private static final int DUE_DATE_DIALOG = 5;
    private static final int OTHER_BANK_TYPE_DIALOG = 9;
    private static final int BANK_DUE_DATE_DIALOG = 6;
    private static final int BANK_BILL_TYPE_DIALOG = 2;
    private static final int ACCOUNT_DATE_DIALOG = 7;
    private static final int BANK_TYPE_DIALOG = 8;

    /**
     * Model for page 0, the bank card bill, filled by defaults, picker taps and submitBankBill.
     */
    private BillInfo creditCardBill;
    private BillInfo otherBill;
    private BillSelectInfo billSelectInfo;

    private ViewPager viewPager;
    /**
     * Page roots in pager order: index 0 is the bank card form and index 1 the other-bill form.
     * BillPagerAdapter reads this list directly.
     */
    ArrayList<View> pageViews;

    /**
     * leftTab shows page 1 and rightTab shows page 0; selectTab marks rightTab as selected while
     * page 0 is shown.
     */
    private Button leftTab;
    private Button rightTab;

    //Other
    private TextView otherBillTypeView;
    private TextView otherDueDateView;
    private TextView otherRepeatView;
    private TextView otherRemindView;
    private TextView otherBankTypeView;
    private EditText otherCardNameInput;
    private EditText otherCardNumInput;
    private EditText otherMoneyInput;
    private EditText otherRemarkInput;
    private EditText otherCustomNameInput;
    private Button addOtherBillButton;

    /**
     * List positions in these arrays become model codes in onItemClick, so reordering an array
     * resource changes the codes that are sent.
     */
    private String[] otherBillTypes;
    private String[] bankBillTypes;
    private String[] bankTypes;
    private String[] repeatOptions;
    private String[] remindOptions;
    /**
     * Holds the days "1" to "31", so index i holds day i+1.
     */
    private String[] dayOptions;


    //Bank
    private TextView bankBillTypeView;
    private TextView bankTypeView;
    private TextView dueDateView;
    private TextView accountDateView;
    private EditText bankCardNameInput;
    private EditText bankCardNumInput;
    private EditText totalAccountInput;
    private View dueDateLayout, accountDateLayout, totalAccountLayout;

    /**
     * This is the page whose button updateSubmitButtons refreshes and whose bill handleAddResult
     * announces. It is set only by tab clicks; swipes reach selectTab alone.
     */
    private int currentPage = 0;

    private Button addBankBillButton;

    /**
     * State of the single list dialog: showPicker sets dialogItems and pickerType before
     * rebuilding the dialog, and onItemClick reads both.
     */
    private ListViewDialog listDialog = null;
    private List<?> dialogItems;
    private int pickerType = -1;

    /**
     * Stays true from the moment a bill is sent until the response handler clears it. While it is
     * true, updateSubmitButtons keeps the current page's button detached, which blocks a second
     * send.
     */
    boolean submitting = false;

    /**
     * Shared by both submit paths; its callbacks toggle submitting and pass the response body to
     * handleAddResult.
     */
    AsyncHttpResponseHandler responseHandler = new AddBillResponseHandler(this, getActivity());

    PagerAdapter pagerAdapter = new BillPagerAdapter(this);

    private TextWatcher textWatcher = new BillTextWatcher(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fr_add_bill_by_hand, parent, false);
        return v;
    }

    /**
     * Builds both page forms, wires the listeners, fills pageViews before the adapter is set,
     * because getCount reads the list, and applies the defaults. loadOptions must run before the
     * default methods, which read the option arrays.
     */
    @Override
    public void initView(View v) {
        //初始化数据
        creditCardBill = new BillInfo();
        otherBill = new BillInfo();
        billSelectInfo = new BillSelectInfo();

        loadOptions();

        //初始化两个标签，用于切换
        leftTab = (Button) v.findViewById(R.id.btn_left);
        rightTab = (Button) v.findViewById(R.id.btn_right);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Pages are inflated without a parent because BillPagerAdapter adds them to the pager.
        View otherBillView = inflater.inflate(R.layout.fr_add_other_bill, null);
        View bankBillView = inflater.inflate(R.layout.fr_add_credit_card_bill, null);

        //初始化账单项
        otherBillTypeView = (TextView) otherBillView.findViewById(R.id.tv_other_bill_type);
        otherBankTypeView = (TextView) otherBillView.findViewById(R.id.tv_other_bank_type);
        otherCustomNameInput = (EditText) otherBillView.findViewById(R.id.et_other_custom_bill_name);
        otherCardNameInput = (EditText) otherBillView.findViewById(R.id.et_other_bank_card_name);
        otherCardNumInput = (EditText) otherBillView.findViewById(R.id.et_other_bank_card_num);
        otherMoneyInput = (EditText) otherBillView.findViewById(R.id.et_other_terminally_money);
        otherDueDateView = (TextView) otherBillView.findViewById(R.id.tv_other_due_date);
        otherRepeatView = (TextView) otherBillView.findViewById(R.id.tv_other_repeat);
        otherRemindView = (TextView) otherBillView.findViewById(R.id.tv_other_remind);
        otherRemarkInput = (EditText) otherBillView.findViewById(R.id.et_other_remark);
        addOtherBillButton = (Button) otherBillView.findViewById(R.id.btn_add_other_bill);

        otherBankTypeView.setOnClickListener(this);
        otherBillTypeView.setOnClickListener(this);
        otherDueDateView.setOnClickListener(this);
        otherRepeatView.setOnClickListener(this);
        otherRemindView.setOnClickListener(this);
        addOtherBillButton.setOnClickListener(this);

        otherCardNameInput.addTextChangedListener(textWatcher);
        otherCardNumInput.addTextChangedListener(textWatcher);

        //绑行数据项
        bankBillTypeView = (TextView) bankBillView.findViewById(R.id.tv_bank_bill_type);
        bankTypeView = (TextView) bankBillView.findViewById(R.id.tv_bank_type);
        dueDateView = (TextView) bankBillView.findViewById(R.id.tv_due_date);
        accountDateView = (TextView) bankBillView.findViewById(R.id.tv_account_date);
        bankCardNameInput = (EditText) bankBillView.findViewById(R.id.et_bank_card_name);
        bankCardNumInput = (EditText) bankBillView.findViewById(R.id.et_bank_card_num);
        totalAccountInput = (EditText) bankBillView.findViewById(R.id.et_total_account);
        dueDateLayout = bankBillView.findViewById(R.id.ll_due_date);
        accountDateLayout = bankBillView.findViewById(R.id.ll_account_date);
        totalAccountLayout = bankBillView.findViewById(R.id.ll_total_account);
        addBankBillButton = (Button) bankBillView.findViewById(R.id.btn_add_bank_bill);

        bankBillTypeView.setOnClickListener(this);
        bankTypeView.setOnClickListener(this);
        dueDateView.setOnClickListener(this);
        accountDateView.setOnClickListener(this);
        addBankBillButton.setOnClickListener(this);

        bankCardNameInput.addTextChangedListener(textWatcher);
        bankCardNumInput.addTextChangedListener(textWatcher);

        pageViews = new ArrayList<>();
        pageViews.add(bankBillView);
        pageViews.add(otherBillView);

        viewPager = (ViewPager) v.findViewById(R.id.vp_add_bill_by_hand);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));

        // Defaults run only after every view is bound, because applyBankDefaults ends in
        // updateSubmitButtons, which reads the current page's inputs.
        applyOtherDefaults();
        applyBankDefaults();

        selectTab(currentPage);
    }

    /**
     * Pre-selects the entries a user would get by tapping them, using the same mapping as
     * onItemClick. otherBillTypes[1] is position 1, so billType is 1+1=2. dayOptions[9] is "10"
     * for the repay day. Repeat position 0 gives isRepeat 0, remind position 0 gives 0-1=-1, and
     * bank position 0 gives cardFlag 1.
     */
    private void applyOtherDefaults() {
        if (otherBillTypes != null) {
            otherBillTypeView.setText(otherBillTypes[1]);
            otherBill.billType = 2;
        }
        if (dayOptions != null) {
            otherDueDateView.setText(String.format(getResources().getString(R.string.due_date_desc),
                    dayOptions[9]));
            otherBill.repayDay = InputValidator.padTwoDigits(dayOptions[9]);
        }
        if (repeatOptions != null) {
            otherRepeatView.setText(repeatOptions[0]);
            otherBill.isRepeat = 0;
        }
        if (remindOptions != null) {
            otherRemindView.setText(remindOptions[0]);
            otherBill.remind = -1;
        }

        if (bankTypes != null) {
            otherBankTypeView.setText(bankTypes[0]);
            otherBill.cardFlag = 1;
        }
    }

    /**
     * Applies the same kind of defaults to the bank page. The first bank bill type gives cardType
     * 1 and shows the date and limit rows. The statement day is dayOptions[0] ("1"), the repay day
     * is dayOptions[9] ("10"), and the first bank gives cardFlag 1.
     */
    private void applyBankDefaults() {
        if (bankBillTypes != null) {
            bankBillTypeView.setText(bankBillTypes[0]);
            creditCardBill.cardType = 1;
            setCardSectionVisible(0);
        }
        if (dayOptions != null) {
            dueDateView.setText(String.format(getResources().getString(R.string.due_date_desc),
                    dayOptions[9]));
            accountDateView.setText(String.format(getResources().getString(R.string.due_date_desc),
                    dayOptions[0]));

            creditCardBill.billDay = InputValidator.padTwoDigits(dayOptions[0]);
            creditCardBill.repayDay = InputValidator.padTwoDigits(dayOptions[9]);
        }

        if (bankTypes != null) {
            bankTypeView.setText(bankTypes[0]);
            creditCardBill.cardFlag = 1;
        }
        updateSubmitButtons();
    }

    /**
     * Takes the bank bill type list position: 0 shows the due date, statement date and credit
     * limit rows, 1 hides them, and any other position leaves them unchanged.
     */
    private void setCardSectionVisible(int checkedId) {
        switch (checkedId) {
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
            default:
                break;
        }
    }

    /**
     * Highlights the tab for a page, then refreshes the submit button. It does not change
     * currentPage, so the button that gets refreshed belongs to currentPage. Positions other than
     * 0 and 1 do nothing.
     */
    final void selectTab(int position) {
        switch (position) {
            case 0:
                leftTab.setSelected(false);
                rightTab.setSelected(true);
                updateSubmitButtons();
                break;
            case 1:
                leftTab.setSelected(true);
                rightTab.setSelected(false);
                updateSubmitButtons();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the option arrays from resources and builds the 31 day strings; for example, i=5
     * stores "5" at index 4.
     */
    private void loadOptions() {
        otherBillTypes = getResources().getStringArray(R.array.other_bill_type_list);
        bankBillTypes = getResources().getStringArray(R.array.bank_bill_type_list);
        bankTypes = getResources().getStringArray(R.array.bank_type_list);
        repeatOptions = getResources().getStringArray(R.array.repeats_list);
        remindOptions = getResources().getStringArray(R.array.remind_list);
        dayOptions = new String[31];
        for (int i = 1; i <= 31; i++) {
            dayOptions[i - 1] = "" + i;
        }
    }

    @Override
    public void updateFragment(String type, Object obj, Object data) {
        super.updateFragment(type, obj, data);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    /**
     * Routes taps by view id. Tabs set currentPage and move the pager, field views open the
     * matching picker, and submit buttons start a save. A submit button reaches here only while
     * updateSubmitButtons has attached this listener to it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                currentPage = 1;
                viewPager.setCurrentItem(currentPage);
                selectTab(currentPage);
                break;
            case R.id.btn_right:
                currentPage = 0;
                viewPager.setCurrentItem(currentPage);
                selectTab(currentPage);
                break;
            case R.id.tv_bank_bill_type:
                showPicker(BANK_BILL_TYPE_DIALOG);
                break;
            case R.id.tv_bank_type:
                showPicker(BANK_TYPE_DIALOG);
                break;
            case R.id.tv_account_date:
                showPicker(ACCOUNT_DATE_DIALOG);
                break;
            case R.id.tv_due_date:
                showPicker(BANK_DUE_DATE_DIALOG);
                break;
            case R.id.btn_add_bank_bill:
                submitBankBill();
                break;
            case R.id.tv_other_bill_type:
                showPicker(BILL_TYPE_DIALOG);
                break;
            case R.id.tv_other_due_date:
                showPicker(DUE_DATE_DIALOG);
                break;
            case R.id.tv_other_bank_type:
                showPicker(OTHER_BANK_TYPE_DIALOG);
                break;
            case R.id.tv_other_repeat:
                showPicker(REPEAT_DIALOG);
                break;
            case R.id.tv_other_remind:
                showPicker(REMIND_DIALOG);
                break;
            case R.id.btn_add_other_bill:
                submitOtherBill();
                break;
        }
    }

    /**
     * Card name and number are each checked only when non-empty. A failed check shows a toast and
     * sends nothing, and the name is checked first, so only one toast appears per tap.
     */
    private void submitOtherBill() {
        String cardName = otherCardNameInput.getText().toString().trim();
        String cardNum = otherCardNumInput.getText().toString().trim();
        if (!TextUtils.isEmpty(cardName) && !InputValidator.isChineseTextUpTo30(cardName)) {
            DialogUtil.showToast(getActivity(), getString(R.string.card_name_tip));
        } else if (!TextUtils.isEmpty(cardNum) && !InputValidator.isBankCardNumber(cardNum)) {
            DialogUtil.showToast(getActivity(), getString(R.string.card_num_tip));
        } else {
            // The flag is set and the button disabled before the request goes out, so repeated
            // taps cannot send the bill twice.
            submitting = true;
            updateSubmitButtons();
            otherBill.cardNumber = otherCardNumInput.getText().toString().trim();
            otherBill.cardUserName = otherCardNameInput.getText().toString().trim();
            otherBill.remark = otherRemarkInput.getText().toString().trim();
            // An empty amount is sent as "0.0".
            otherBill.eachMoney = (TextUtils.isEmpty(otherMoneyInput.getText().toString().trim()) ?
                    "0.0" : otherMoneyInput.getText().toString().trim());
            // Other bills always use card type 3, while bank bills keep the picked list position +
            // 1.
            otherBill.cardType = 3;
            // The bank short name is looked up from the chosen cardFlag just before sending.
            otherBill.cardShotName = BankUtils.getBankCodeByType(getActivity(), otherBill.cardFlag);

            sendBill(otherBill);
        }
    }

    /**
     * Uses the same checks as submitOtherBill. The credit limit defaults to "0.0" when empty, and
     * cardType, cardFlag and both days already hold picker or default values.
     */
    private void submitBankBill() {
        String cardName = bankCardNameInput.getText().toString().trim();
        String cardNum = bankCardNumInput.getText().toString().trim();
        if (!TextUtils.isEmpty(cardName) && !InputValidator.isChineseTextUpTo30(cardName)) {
            DialogUtil.showToast(getActivity(), getString(R.string.card_name_tip));
        } else if (!TextUtils.isEmpty(cardNum) && !InputValidator.isBankCardNumber(cardNum)) {
            DialogUtil.showToast(getActivity(), getString(R.string.card_num_tip));
        } else {
            submitting = true;
            updateSubmitButtons();
            creditCardBill.cardNumber = bankCardNumInput.getText().toString().trim();
            creditCardBill.cardUserName = bankCardNameInput.getText().toString().trim();
            creditCardBill.creditLimit = (TextUtils.isEmpty(totalAccountInput.getText().toString().trim()) ?
                    "0.0" : totalAccountInput.getText().toString().trim());

            creditCardBill.cardShotName = BankUtils.getBankCodeByType(getActivity(), creditCardBill.cardFlag);

            sendBill(creditCardBill);
        }
    }

    private void sendBill(BillInfo bill) {
        ApiRequests.saveBill(bill, responseHandler);
    }

    /**
     * On success it toasts, passes the saved bill to BillNotifier and finishes the activity;
     * currentPage 0 picks the bank bill and any other value picks the other bill. On failure it
     * shows the server message and leaves the form open, and onFinish then re-enables the button.
     */
    void handleAddResult(byte[] bodyBytes) {
        ApiResult result = NetParser.parseCommonResp(bodyBytes);
        if (result.isSuccess()) {
            Toast.makeText(getActivity(), getString(R.string.add_bill_suc_tip), Toast.LENGTH_SHORT).show();
            if (currentPage == 0) {
                BillNotifier.getInstance().dispatchCreated(creditCardBill);
            } else {
                BillNotifier.getInstance().dispatchCreated(otherBill);
            }
            getActivity().finish();
        } else {
            Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies a list pick to the field that pickerType names: the picked string becomes the field
     * text and the position becomes the model code. Types and banks use position + 1, repeat uses
     * the position itself, and remind uses position - 1, so the first entry gives -1. Day pickers
     * format the text with due_date_desc and store the day from dayOptions, e.g. position 14 gives
     * "15".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listDialog.hide();
        String text = (String) dialogItems.get(position);
        TextView targetView = null;
        switch (this.pickerType) {
            case BILL_TYPE_DIALOG:
                targetView = otherBillTypeView;
                otherBill.billType = position + 1;
                break;
            case BANK_BILL_TYPE_DIALOG:
                // The same list position also toggles the bank page's date and limit rows.
                setCardSectionVisible(position);
                targetView = bankBillTypeView;
                creditCardBill.cardType = position + 1;
                break;
            case BANK_TYPE_DIALOG:
                targetView = bankTypeView;
                creditCardBill.cardFlag = position + 1;
                break;
            case OTHER_BANK_TYPE_DIALOG:
                targetView = otherBankTypeView;
                otherBill.cardFlag = position + 1;
                break;
            case ACCOUNT_DATE_DIALOG:
                targetView = accountDateView;
                text = String.format(getResources().getString(R.string.due_date_desc),
                        (String) dialogItems.get(position));
                creditCardBill.billDay = InputValidator.padTwoDigits(dayOptions[position]);
                break;
            case BANK_DUE_DATE_DIALOG:
                targetView = dueDateView;
                text = String.format(getResources().getString(R.string.due_date_desc),
                        (String) dialogItems.get(position));
                creditCardBill.repayDay = InputValidator.padTwoDigits(dayOptions[position]);
                break;
            case REPEAT_DIALOG:
                targetView = otherRepeatView;
                otherBill.isRepeat = position;
                break;
            case REMIND_DIALOG:
                targetView = otherRemindView;
                otherBill.remind = position - 1;
                break;
            case DUE_DATE_DIALOG:
                targetView = otherDueDateView;
                text = String.format(getResources().getString(R.string.due_date_desc),
                        (String) dialogItems.get(position));
                otherBill.repayDay = InputValidator.padTwoDigits(dayOptions[position]);
                break;
            default:
                break;
        }
        if (targetView != null) {
            targetView.setText(text);
        }
    }

    /**
     * Records which picker is open and its list, then discards any existing dialog and builds a
     * new one. This is needed because createPickerDialog sets adapter data only when it creates a
     * dialog, so a reused dialog would show the previous list.
     */
    private void showPicker(int dialogType) {
        pickerType = dialogType;
        List<?> dataSource = null;
        switch (dialogType) {
            case BILL_TYPE_DIALOG:
                dataSource = Arrays.asList(otherBillTypes);
                break;
            case DUE_DATE_DIALOG:
            case ACCOUNT_DATE_DIALOG:
            case BANK_DUE_DATE_DIALOG:
                dataSource = Arrays.asList(dayOptions);
                break;
            case BANK_TYPE_DIALOG:
            case OTHER_BANK_TYPE_DIALOG:
                dataSource = Arrays.asList(bankTypes);
                break;
            case REPEAT_DIALOG:
                dataSource = Arrays.asList(repeatOptions);
                break;
            case REMIND_DIALOG:
                dataSource = Arrays.asList(remindOptions);
                break;
            case BANK_BILL_TYPE_DIALOG:
                dataSource = Arrays.asList(bankBillTypes);
                break;
            default:
                break;
        }

        this.dialogItems = dataSource;

        if (this.listDialog != null) {
            this.listDialog.dismiss();
            this.listDialog = null;
        }
        if (this.listDialog == null) {
            // 3 selects the list dialog
            createPickerDialog(3);
        }

        this.listDialog.show();
    }

    /**
     * Only type 3 is handled. It builds the ListViewDialog with the current dialogItems and this
     * fragment as item listener, or returns the existing one. An exception during construction is
     * printed and null is returned, leaving listDialog unset; other types also return null.
     */
    protected Dialog createPickerDialog(int dialogType) {
        switch (dialogType) {
            case 3:
                try {
                    if (this.listDialog == null) {
                        this.listDialog = new ListViewDialog(getActivity(), R.style.DialogNoTitle);
                        this.listDialog.setAdapterData(dialogItems);
                        this.listDialog.setOnItemClickListener(this);
                    }
                    return this.listDialog;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return null;
    }


    /**
     * Enables the current page's submit button only when both card name and card number are
     * non-empty after trimming and no save is running. Disabling removes the click listener and
     * sets the button selected, so the selected state marks a disabled button here. The other
     * page's button is left untouched.
     */
    final void updateSubmitButtons() {
        if (currentPage == 0) {
            if (TextUtils.isEmpty(bankCardNameInput.getText().toString().trim()) ||
                    TextUtils.isEmpty(bankCardNumInput.getText().toString().trim()) || submitting) {
                addBankBillButton.setOnClickListener(null);
                addBankBillButton.setSelected(true);
            } else {
                addBankBillButton.setOnClickListener(this);
                addBankBillButton.setSelected(false);
            }
        } else if (currentPage == 1) {
            if (TextUtils.isEmpty(otherCardNameInput.getText().toString().trim()) ||
                    TextUtils.isEmpty(otherCardNumInput.getText().toString().trim()) || submitting) {
                addOtherBillButton.setOnClickListener(null);
                addOtherBillButton.setSelected(true);
            } else {
                addOtherBillButton.setOnClickListener(this);
                addOtherBillButton.setSelected(false);
            }
        }
    }
}
