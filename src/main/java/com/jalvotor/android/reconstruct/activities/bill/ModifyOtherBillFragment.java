/*
 * Edit form for a non-bank bill. A bill arrives as a BillInfo2 through "set_bill_info" and is
 * copied into billInfo. prepareEditInfo then copies billInfo into editedBillInfo, the object that
 * dialogs and submit write into, and loads the bank list from BankListCache or the network.
 * refreshView fills the widgets from billInfo. Option picks go through one ListViewDialog keyed by
 * listDialogType, and bank picks go through a WheelTwoDialog. submitForm validates the inputs,
 * copies the text fields into editedBillInfo and sends it; handleModifyResult then notifies
 * BillNotifier and closes the activity. BankTypeTask fetches bank details for a code off the main
 * thread and writes them into the form.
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
import com.jalvotor.android.reconstruct.base.BaseFragment2;
import com.jalvotor.android.reconstruct.model.ApiResult;
import com.jalvotor.android.reconstruct.model.bill.BankListResponse;
import com.jalvotor.android.reconstruct.model.bill.BankTypeResponse;
import com.jalvotor.android.reconstruct.model.bill.BillInfo;
import com.jalvotor.android.reconstruct.model.bill.BillInfo2;
import com.jalvotor.android.reconstruct.model.bill.BillSelectInfo;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.observer.BillNotifier;
import com.jalvotor.android.reconstruct.network.NetParser;
import com.jalvotor.android.reconstruct.util.BankListCache;
import com.jalvotor.android.reconstruct.util.BillDisplayHelper;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.InputValidator;
import com.jalvotor.android.reconstruct.widget.WheelTwoDialog;
import com.jalvotor.android.reconstruct.widget.dialog.common.ListViewDialog;
import com.jalvotor.android.widget.topBar.CustomActionBar;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * 修改其他账单
 */
public class ModifyOtherBillFragment extends BaseFragment2 implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * 修改账单数据
     */
    BillInfo billInfo;

    /**
     * 编辑修正账单数据
     */
    BillInfo editedBillInfo;

    /**
     * 银行列表
     */
    BankListResponse bankList;

    protected CustomActionBar actionBar;

    /**
     * 类型：其它类型、自定义名称、银行
     */
    private TextView billTypeText;
    /**
     * 日期
     */
    private TextView dueDateText;
    /**
     * 重复
     */
    private TextView repeatText;
    /**
     * 提醒
     */
    private TextView remindText;
    /**
     * 还款状态
     */
    private TextView repayStatusText;
    /**
     * 银行名字
     */
    TextView bankTypeText;
    /**
     * 持卡人姓名
     */
    private EditText cardNameEdit;
    /**
     * 卡号
     */
    private EditText cardNumberEdit;
    /**
     * 备注
     */
    private EditText remarkEdit;
    /**
     * 每期金额
     */
    private EditText moneyEdit;
    /**
     * 自定义名称
     */
    private EditText customBillNameEdit;

    private Button addButton;

    /**
     * Set from BillDetailInfoActivity in initView or from a "setSelectBillInfo" message.
     */
    private BillSelectInfo selectBillInfo;

    /**
     * Items of the list dialog opened last; onItemClick reads the picked text from here by
     * position, so this must match the dialog's adapter data.
     */
    private List<?> dialogItems;

    /**
     * 账单类型数据
     */
    private String[] otherBillTypes;
    private String[] bankBillTypes;
    private String[] bankTypes;
    private String[] repeatOptions;
    private String[] remindOptions;
    private String[] dueDayOptions;
    private String[] repayStatusOptions;
    /**
     * updateSubmitButton does anything only when mode is 1.
     */
    private int mode = 1;

    /**
     * Rebuilt on every openOptionDialog call so its adapter holds the current option list.
     */
    private ListViewDialog listDialog = null;

    /**
     * Built on first use and reused by every later open.
     */
    private WheelTwoDialog wheelDialog;

    /**
     * Which list the open dialog shows: 1 bill type, 3 repeat, 4 remind, 5 due day, 9 bank, 10
     * repay status. onItemClick uses it to choose the target field; -1 means no dialog has been
     * opened.
     */
    private int listDialogType = -1;

    /**
     * Set when the form is sent; from then on updateSubmitButton keeps the button disabled.
     */
    boolean submitted = false;

    /**
     * 保存账单
     */
    AsyncHttpResponseHandler saveHandler = new ModifyBillResponseHandler2(this,getActivity());

    /**
     * Tapping it empties the card-number field and hides the icon again.
     */
    ImageView clearCardImage;//删除卡号

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fr_modify_remind_bill_info,container,false);
        return v;
    }

    /**
     * Does nothing until billInfo is set. It builds a new editedBillInfo field by field from
     * billInfo, except remark, which submitForm fills later. cardShotName starts empty, a blank
     * repayDay becomes "1", and a null repayStatus becomes 1. Any edits made so far are discarded.
     */
    private void prepareEditInfo() {
        if(billInfo != null) {
            editedBillInfo = new BillInfo();

            editedBillInfo.cardShotName = "";
            editedBillInfo.cardFlag = billInfo.cardFlag;
            editedBillInfo.billType = billInfo.billType;
            editedBillInfo.cardType = billInfo.cardType;
            editedBillInfo.remind = billInfo.remind;
            editedBillInfo.isRepeat = billInfo.isRepeat;
            editedBillInfo.billDay = billInfo.billDay;
            editedBillInfo.billTypeName = billInfo.billTypeName;
            editedBillInfo.cardBalance = billInfo.cardBalance;
            editedBillInfo.cardNumber = billInfo.cardNumber;
            editedBillInfo.cardUserName = billInfo.cardUserName;
            editedBillInfo.creditLimit = billInfo.creditLimit;
            editedBillInfo.eachMoney = billInfo.eachMoney;
            editedBillInfo.freePeriod = billInfo.freePeriod;
            editedBillInfo.keyId = billInfo.keyId;
            editedBillInfo.repayDay = TextUtils.isEmpty(billInfo.repayDay) ? "1" : billInfo.repayDay;
            editedBillInfo.remainMoney = billInfo.remainMoney;
            editedBillInfo.repayStatus = billInfo.repayStatus == null ? 1
                    : billInfo.repayStatus;
            editedBillInfo.repayDayTips = billInfo.repayDayTips;

            // 如果使用缓存的银行列表为空，则重新获取
            // 否则直接使用缓存的银行列表
            if(!BankListCache.getInstance(getActivity()).hasBankList()) {
                fetchBankList();
            } else {
                String bankListJson = BankListCache.getInstance(getActivity()).loadBankList();
                bankList = new Gson().fromJson(bankListJson, new BankListTypeToken2(this).getType());

            }
        }
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        loadOptionArrays();
        actionBar = (CustomActionBar) v.findViewById(R.id.top_bar);
        actionBar.setActionBarListener(new BillNavListener(this));
        billTypeText = (TextView) v.findViewById(R.id.tv_other_bill_type);
        bankTypeText = (TextView) v.findViewById(R.id.tv_other_bank_type);
        customBillNameEdit = (EditText) v.findViewById(R.id.et_other_custom_bill_name);
        cardNameEdit = (EditText) v.findViewById(R.id.et_other_bank_card_name);
        cardNumberEdit = (EditText) v.findViewById(R.id.et_other_bank_card_num);
        moneyEdit = (EditText) v.findViewById(R.id.et_other_terminally_money);
        dueDateText = (TextView) v.findViewById(R.id.tv_other_due_date);
        repeatText = (TextView) v.findViewById(R.id.tv_other_repeat);
        remindText = (TextView) v.findViewById(R.id.tv_other_remind);
        remarkEdit = (EditText) v.findViewById(R.id.et_other_remark);
        repayStatusText = (TextView) v.findViewById(R.id.tv_repay_status);
        addButton = (Button) v.findViewById(R.id.btn_add_other_bill);
        // The clear icon is found in the activity's layout, not in this fragment's view, and
        // starts hidden.
        clearCardImage=(ImageView)getActivity().findViewById(R.id.imageViewClearInputCardNore);
        clearCardImage.setOnClickListener(this);
        clearCardImage.setVisibility(View.GONE);

        bankTypeText.setOnClickListener(this);
        billTypeText.setOnClickListener(this);
        dueDateText.setOnClickListener(this);
        repeatText.setOnClickListener(this);
        remindText.setOnClickListener(this);
        repayStatusText.setOnClickListener(this);
        addButton.setOnClickListener(this);
        cardNumberEdit.addTextChangedListener(cardNumberWatcher);
        // Runs only when visible. Before any bill has arrived, billInfo is null, so
        // prepareEditInfo and refreshView both return without effect.
        if(getUserVisibleHint()){
            selectBillInfo = ((BillDetailInfoActivity)getActivity()).getSelectInfo();
            // A blank editedBillInfo is created even while billInfo is null, so onItemClick and
            // submitForm have an object to write into.
            editedBillInfo = new BillInfo();
            prepareEditInfo();
            refreshView();
        }

    }

    private void loadOptionArrays() {
        otherBillTypes = getResources().getStringArray(R.array.other_bill_type_list);
        bankBillTypes = getResources().getStringArray(R.array.bank_bill_type_list);
        bankTypes = getResources().getStringArray(R.array.bank_type_list);
        repeatOptions = getResources().getStringArray(R.array.repeats_list);
        remindOptions = getResources().getStringArray(R.array.remind_list);

        // Due days are the strings "1" to "31"; index i-1 holds day i, so dialog position 0 is day
        // 1.
        dueDayOptions = new String[31];
        for(int i = 1; i <= 31; i++) {
            dueDayOptions[i - 1] = "" + i;
        }

        repayStatusOptions = getResources().getStringArray(R.array.repay_status);
    }

    private void fetchBankList() {
        showLoading();
        ApiRequests.requestBankList(new BankListResponseHandler2(this));
    }

    /**
     * Maps the server field names onto BillInfo: bankCardFlag to cardFlag, bankCardNo to
     * cardNumber and cardHolderName to cardUserName. A blank billDay or repayDay defaults to "1",
     * and a null repayStatus defaults to 1.
     */
    private void copyFromBillInfo2(BillInfo2 info2) {
        billInfo = new BillInfo();
        // 账单基础数据
        billInfo.cardFlag = info2.bankCardFlag;
        billInfo.billType = info2.billType;
        billInfo.cardType = info2.cardType;
        billInfo.remind = info2.remind;
        billInfo.isRepeat = info2.isRepeat;
        billInfo.billDay = TextUtils.isEmpty(info2.billDay) ? "1" : info2.billDay;
        billInfo.billTypeName = info2.billTypeName;
        billInfo.cardBalance = info2.cardBalance;
        billInfo.cardNumber = info2.bankCardNo;
        billInfo.cardUserName = info2.cardHolderName;
        billInfo.creditLimit = info2.creditLimit;
        billInfo.eachMoney = info2.eachMoney;
        billInfo.freePeriod = info2.freePeriod;
        billInfo.keyId = info2.keyId;
        billInfo.repayDay = TextUtils.isEmpty(info2.repayDay) ? "1" : info2.repayDay;
        billInfo.remainMoney = info2.remainMoney;
        billInfo.repayStatus = info2.repayStatus == null ? 1
                : info2.repayStatus;
        billInfo.repayDayTips = info2.repayDayTips;
        billInfo.remark = info2.remark;
    }

    @Override
    public void updateFragment(String tag, Object fromFragment, Object content) {
        // Replaces billInfo and rebuilds editedBillInfo from it, so unsaved edits in the form data
        // are lost before the widgets are refilled.
        if("set_bill_info".equals(tag)) {
            // 设置账单信息
            copyFromBillInfo2((BillInfo2) content);
            prepareEditInfo();
            refreshView();
        } else if("setSelectBillInfo".equals(tag)){
            // The selection is only stored; prepareEditInfo and refreshView still work from
            // billInfo.
            selectBillInfo = (BillSelectInfo)content;
            prepareEditInfo();
            refreshView();
        } else if("set_modify_bill_type".equals(tag)) {

        }
    }
    @Override
    protected void onVisible() {
        super.onVisible();
    }
    private void refreshView() {
        if(billInfo != null) {
            BillInfo bill = billInfo;

            //账单类型
            String billTypeName = BillDisplayHelper.getOtherBillTypeName(getActivity(),bill.billType);
            billTypeText.setText(billTypeName);

            //还款日
            dueDateText.setText(String.format(getResources().getString(R.string.due_date_desc),bill.repayDay));

            //重复
            repeatText.setText(BillDisplayHelper.getRepeatsText(getActivity(),bill.isRepeat));

            //提醒
            remindText.setText(BillDisplayHelper.getRemindText(getActivity(),bill.remind));

            //持卡人姓名
            String cardUserName = bill.cardUserName;
            cardNameEdit.setText(TextUtils.isEmpty(cardUserName) ? "" : cardUserName);

            //卡号
            String cardShot = bill.cardNumber;
            // A card number equal to the no-card placeholder string is shown as an empty field.
            cardShot = (TextUtils.isEmpty(cardShot) || cardShot.equals("无卡号")) ? "" : cardShot;
            cardNumberEdit.setText(cardShot);

            //每期金额
            moneyEdit.setText(TextUtils.isEmpty(bill.eachMoney) ? "" : bill.eachMoney);

            //银行名
            String bankName = BillDisplayHelper.getBankName(getActivity(),bill.cardFlag,true);

            String cardType;
            // A cardType of 0 gets the debit-card suffix; any other value gets the credit-card
            // suffix.
            if(bill.cardType == 0) {
                cardType = "储蓄卡";
            } else {
                cardType = "信用卡";
            }
            bankTypeText.setText(bankName + cardType);
            // The label now shows billInfo's bank, so editedBillInfo.cardFlag is reset to match
            // it, dropping any earlier bank pick.
            editedBillInfo.cardFlag = bill.cardFlag;

            int intStatus;
            if(bill.repayStatus == null) {
                intStatus = 1;
            } else {
                intStatus = bill.repayStatus;
            }

            // repayStatus is 1-based while the helper takes a 0-based index, so status 2 asks for
            // entry 1, and a null status counts as 1.
            String statusText = BillDisplayHelper.getRepayStatusText(getActivity(),intStatus-1);

            repayStatusText.setText(statusText);

            remarkEdit.setText(TextUtils.isEmpty(bill.remark) ? "" : bill.remark);
            cardNumberEdit.addTextChangedListener(cardNumberWatcher);
        }
    }

    private TextWatcher cardNameWatcher = new CardNameWatcher(this);

    private TextWatcher cardNumberWatcher = new CardNumberWatcher3(this);

    /**
     * Each option row opens the list number that onItemClick later reads: bill type 1, due date 5,
     * repeat 3, remind 4, repay status 10. The bank row opens the wheel dialog instead.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_other_bill_type:
                openOptionDialog(1);
                break;
            case R.id.tv_other_due_date:
                openOptionDialog(5);
                break;
            case R.id.tv_other_bank_type:
                showWheelDialog((TextView) v);
                break;
            case R.id.tv_other_repeat:
                openOptionDialog(3);
                break;
            case R.id.tv_other_remind:
                openOptionDialog(4);
                break;
            // 提交表单
            case R.id.btn_add_other_bill:
                submitForm();
                break;
            case R.id.tv_repay_status:
                openOptionDialog(10);
                break;
            case R.id.imageViewClearInputCardNore:
                cardNumberEdit.setText("");
                clearCardImage.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The dialog is built on first use with the anchor view and the bankList of that moment, and
     * BankCardSelectListener handles picks; later calls only show it again.
     */
    private void showWheelDialog(TextView anchoreTextView) {
        if(wheelDialog == null) {
            wheelDialog = new WheelTwoDialog(getActivity(),
                    anchoreTextView, bankList);
            wheelDialog.setListener(new BankCardSelectListener(this));
        }

        wheelDialog.show();
    }

    private void submitForm() {
        String name = cardNameEdit.getText().toString().trim();
        String cardno = cardNumberEdit.getText().toString().trim();

        // 对输入进行验证
        if(!TextUtils.isEmpty(name) && !InputValidator.isChineseTextUpTo30(name)) {
            DialogUtil.showToast(getActivity(), getString(R.string.card_name_tip));
        } else if(!TextUtils.isEmpty(cardno) && !InputValidator.isBankCardNumber(cardno)) {
            DialogUtil.showToast(getActivity(), getString(R.string.card_num_tip));
        } else {
            // Marks the form as sent before the request, so with mode 1 updateSubmitButton removes
            // the button's click listener and a second tap cannot resend.
            submitted = true;
            updateSubmitButton();

                editedBillInfo.cardNumber = cardNumberEdit.getText().toString().trim();
                editedBillInfo.cardUserName = cardNameEdit.getText().toString().trim();
                editedBillInfo.remark = remarkEdit.getText().toString().trim();
                // An empty amount is sent as "0.0".
                editedBillInfo.eachMoney = TextUtils.isEmpty(moneyEdit.getText().toString().trim()) ? "0.0" : moneyEdit.getText().toString().trim();
                // cardType is set to 3 on every save, replacing any value BankTypeTask may have
                // written.
                editedBillInfo.cardType = 3;

                saveBillInfo(editedBillInfo);


        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listDialog.hide();
        // The label text comes from dialogItems, the list of the dialog opened last.
        String dialogResult = (String) dialogItems.get(position);

        TextView button = null;
        switch(listDialogType) {
            case 1: // 账单类型
                button = billTypeText;
                // Bill type is stored 1-based, so position 0 becomes 1.
                editedBillInfo.billType = position + 1;
                break;
            case 5: // 还款日
                button = dueDateText;
                dialogResult = String.format(getResources().getString(R.string.due_date_desc),dialogResult);
                // The label uses the formatted due-date text, while the stored day is the raw
                // option passed through InputValidator.padTwoDigits.
                editedBillInfo.repayDay = InputValidator.padTwoDigits(dueDayOptions[position]);
                break;
            case 3: // 重复
                button = repeatText;
                // Repeat is stored as the 0-based position.
                editedBillInfo.isRepeat = position;
                break;
            case 4: // 提醒
                button = remindText;
                // Remind is stored as position minus 1, so the first entry becomes -1 and the
                // second becomes 0.
                editedBillInfo.remind = position - 1;
                break;
            case 9: // 银行
                button = bankTypeText;
                // Bank and repay status are stored 1-based, like bill type.
                editedBillInfo.cardFlag = position + 1;
                break;
            case 10: // 还款状态
                button = repayStatusText;
                editedBillInfo.repayStatus = position + 1;
                break;
        }

        // A listDialogType with no case above leaves button null, so no label changes.
        if(button != null)
            button.setText(dialogResult);
    }

    private void openOptionDialog(int type) {
        listDialogType = type;

        List<?> options = null;
        // Types 6 and 7 reuse the due-day list, and type 8 reuses the bank list. Types 2, 6, 7 and
        // 8 have no case in onItemClick, so picks there change nothing.
        switch(type) {
            case 1: // 账单类型
                options = Arrays.asList(otherBillTypes);
                break;
            case 2: // 银行账单类型
                options = Arrays.asList(bankBillTypes);
                break;
            case 3: // 重复
                options = Arrays.asList(repeatOptions);
                break;
            case 4: // 提醒
                options = Arrays.asList(remindOptions);
                break;
            case 5: // 还款日
                options = Arrays.asList(dueDayOptions);
                break;
            case 6:
                options = Arrays.asList(dueDayOptions);
                break;
            case 7:
                options = Arrays.asList(dueDayOptions);
                break;
            case 8:
                options = Arrays.asList(bankTypes);
                break;
            case 9: // 银行
                options = Arrays.asList(bankTypes);
                break;
            case 10: // 还款状态
                options = Arrays.asList(repayStatusOptions);
                break;
        }

        dialogItems = options;

        // The old dialog is dismissed and dropped so that createDialog builds a new one bound to
        // the current dialogItems; a reused dialog would still show the previous list.
        if(listDialog != null) {
            listDialog.dismiss();
            listDialog = null;
        }

        if(listDialog == null) {
            createDialog(3);
        }
        listDialog.show();
    }

    /**
     * Only id 3 builds anything: it creates the list dialog when none exists, binds dialogItems
     * and this fragment as item listener, and returns it. Other ids return null, as does a caught
     * exception, which is printed.
     */
    protected Dialog createDialog(int id) {
        Dialog dialog = null;
        try {
            if (id == 3) {
                // 列表对话
                if(listDialog == null) {
                    listDialog = new ListViewDialog(getActivity(), R.style.DialogNoTitle);
                    listDialog.setAdapterData(dialogItems);
                    listDialog.setOnItemClickListener(this);

                }
                return listDialog;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    private void saveBillInfo(BillInfo info) {
        ApiRequests.saveBill(info, saveHandler);
    }

    // 错误提示
    final void showBankCardError() {
        Toast.makeText(getActivity(), "银行卡信息错误，请核对更正", Toast.LENGTH_SHORT).show();
    }

    void handleModifyResult(byte[] respBytes) {
        ApiResult result = NetParser.parseCommonResp(respBytes);
        // On success with no attached activity, only the notifier runs. With an activity attached,
        // success also toasts and closes BillDetailInfoActivity. A failure toasts the server
        // message only when an activity is attached.
        if(result.isSuccess() && getActivity() == null) {
            BillNotifier.getInstance().dispatchModified(editedBillInfo);
        } else if(result.isSuccess()) {
            Toast.makeText(getActivity(), getString(R.string.modify_bill_suc_tip), Toast.LENGTH_SHORT).show();
            // 通知更新
            BillNotifier.getInstance().dispatchModified(editedBillInfo);
            ((BillDetailInfoActivity)getActivity()).finish();
        } else if(getActivity() != null) {
            Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    // 更新OK按钮状态
    final void updateSubmitButton() {
        // The button is disabled, by removing its click listener and marking it selected, while
        // the name or card number is blank or the form was already sent. Otherwise this fragment
        // is set back as its listener.
        if(mode == 1) {
            if(TextUtils.isEmpty(cardNameEdit.getText().toString().trim()) ||
                    TextUtils.isEmpty(cardNumberEdit.getText().toString().trim()) || submitted) {
                addButton.setOnClickListener(null);
                addButton.setSelected(true);
            } else {
                addButton.setOnClickListener(this);
                addButton.setSelected(false);
            }
        }
    }

    BankTypeTask bankTypeTask;

    /**
     * Calls getCardBank off the main thread and applies the result on the main thread. It holds
     * the fragment only through a WeakReference, and each step returns early when that reference
     * has been cleared.
     */
    static class BankTypeTask extends AsyncTask {
        private String bankCode;
        private byte[] respBytes;
        WeakReference<ModifyOtherBillFragment> ownerRef;
        public BankTypeTask(WeakReference<ModifyOtherBillFragment> ref, String bankCode) {
            this.bankCode = bankCode;
            this.ownerRef = ref;
        }
        @Override
        protected Object doInBackground(Object[] params) {
            ModifyOtherBillFragment owner = ownerRef.get();
            if (owner == null) {
                return null;
            }
            // The bytes are kept on the task because onPostExecute, which runs after
            // doInBackground, parses them.
            respBytes = owner.device.getCardBank(bankCode);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // The user may have left the screen while the lookup ran; then there is no form to update.
            ModifyOtherBillFragment owner = ownerRef.get();
            if (owner == null || owner.getActivity() == null) {
                return;
            }
            GenericResult result = ApiRequests.parseTypedResponse(respBytes, BankTypeResponse.class, owner.getActivity().getApplicationContext());
            if (result != null && result.success) {
                BankTypeResponse bankTypeResponse = (BankTypeResponse) result.data;
                if (bankTypeResponse != null) {
                    // Any exception, such as a null field or a non-numeric card_type, is printed;
                    // fields already written before it stay written.
                    try {
                        // A card_type of "0" gives the debit label and any other value the credit
                        // label; the same string is parsed into the numeric cardType below.
                        String credit_type = bankTypeResponse.card_type.equals("0") ? "储蓄卡" : "信用卡";
                        ownerRef.get().bankTypeText.setText(bankTypeResponse.getBank_name() + credit_type);
                        ownerRef.get().editedBillInfo.cardShotName = bankTypeResponse.getBank_code();
                        ownerRef.get().editedBillInfo.cardType = Integer.valueOf(bankTypeResponse.getCard_type());

                        // Every bank whose fBankAddr equals the returned bank code overwrites
                        // cardFlag, so the last match wins.
                        if (ownerRef.get().bankList.dataList != null) {
                            for (BankListResponse.DataListBean bean : ownerRef.get().bankList.dataList) {
                                if (bean.getfBankAddr().equals(bankTypeResponse.getBank_code())) {
                                    ownerRef.get().editedBillInfo.cardFlag = bean.getfBankCategory();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
