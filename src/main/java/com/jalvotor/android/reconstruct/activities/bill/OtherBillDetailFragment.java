/*
 * Shows one non-card bill reminder: icon, type name, repay day, repeat setting and amount, a repay
 * button driven by the bill's repayStatus, and a list of past payments. The selected bill comes
 * from BillDetailInfoActivity, either in initView when the fragment is visible or later through
 * updateFragment. Both paths then bind the header, update the button and load history. History is
 * fetched through ApiRequests, and PaymentHistoryResponseHandler fills historyItems, toggles
 * noDataLayout and calls setupRecyclerView. Every action-bar and dialog callback casts the host
 * activity to BillDetailInfoActivity.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.data.PaymentHistoryItemBean;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseFragment2;
import com.jalvotor.android.reconstruct.model.bill.BillInfo;
import com.jalvotor.android.reconstruct.model.bill.BillSelectInfo;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.BillDisplayHelper;
import com.jalvotor.android.reconstruct.util.InputValidator;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.CustomActionBar;

import java.util.List;

public class OtherBillDetailFragment extends BaseFragment2 implements View.OnClickListener {
    private static final String LOG_TAG = "OtherBillDetailFm";
    protected CustomActionBar actionBar;
    ImageView billIcon;
    TextView billTypeText, cardNumText, cardNameText, itemValue1Text, itemValue2Text, itemValue3Text;
    Button repayButton;
    private RecyclerView transactionList;
    /**
     * The selected bill wrapper, null until the activity supplies it. Each method that reads it
     * checks it and its BillInfo first.
     */
    private BillSelectInfo selectInfo;
    /**
     * Written by PaymentHistoryResponseHandler, then handed by setupRecyclerView to the adapter,
     * which keeps this same list.
     */
    List<PaymentHistoryItemBean> historyItems;
    private PaymentHistoryAdapter adapter;
    /**
     * Made visible for a bill without a card number, an empty history list, an unsuccessful result
     * or a failed request.
     */
    LinearLayout noDataLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fr_other_bill_detail, container, false);

    }

    @Override
    public void initView(View view) {
        actionBar = (CustomActionBar) view.findViewById(R.id.action_bar);
        actionBar.setRightText2(getString(R.string.setting), getResources().getColor(R.color.white));
        actionBar.setActionBarListener(new BillDetailActionBarListener(this));
        billIcon = (ImageView) view.findViewById(R.id.iv_icon);
        billTypeText = (TextView) view.findViewById(R.id.tv_bill_type);
        cardNumText = (TextView) view.findViewById(R.id.tv_bill_card_num);
        cardNameText = (TextView) view.findViewById(R.id.tv_bill_card_name);
        itemValue1Text = (TextView) view.findViewById(R.id.tv_bill_item_value1);
        itemValue2Text = (TextView) view.findViewById(R.id.tv_bill_item_value2);
        itemValue3Text = (TextView) view.findViewById(R.id.tv_bill_item_value3);
        repayButton = (Button) view.findViewById(R.id.btn_bill_start_repayment);
        repayButton.setOnClickListener(this);
        transactionList = (RecyclerView) view.findViewById(R.id.list_transaction);
        noDataLayout = (LinearLayout) view.findViewById(R.id.ll_no_data);
        // Only a fragment visible to the user pulls the bill from the activity here; an invisible
        // one waits for updateFragment to deliver it.
        if (getUserVisibleHint()) {
            selectInfo = ((BillDetailInfoActivity) getActivity()).getSelectInfo();
            bindBillInfo();
        }


        // Both calls run whether or not the branch above ran; updateRepayButton does nothing while
        // selectInfo is unset.
        updateRepayButton();
        loadPaymentHistory();
    }

    /**
     * Status 1 shows a due-day text. Status 2 shows the repayment_desc3 text in grey and disables
     * the button. Any other status, or no selected bill, leaves the button unchanged.
     */
    private void updateRepayButton() {
        if (selectInfo == null || selectInfo.getSelectBillInfo() == null) {
            return;
        }
        switch (selectInfo.getSelectBillInfo().repayStatus) {
            case 1:
                // repayDayTips is either a phrase or a day count. Chinese text, or anything not
                // made only of digits, is shown as it is. A pure digit string such as "3" is put
                // into the repay_today_within format instead, and only the exact repay_today
                // string gets the special style.
                if (InputValidator.isChineseText(selectInfo.getSelectBillInfo().repayDayTips) || !InputValidator.isDigitsOnly(selectInfo.getSelectBillInfo().repayDayTips)) {
                    repayButton.setText(selectInfo.getSelectBillInfo().repayDayTips);
                    if (getActivity().getString(R.string.repay_today).equals(selectInfo.getSelectBillInfo().repayDayTips)) {
                        styleRepayTodayButton(repayButton);
                    }


                } else {
                    repayButton.setText(String.format(getActivity().getString(R.string.repay_today_within), selectInfo.getSelectBillInfo().repayDayTips));
                }

                break;
            case 2:
                repayButton.setText(getActivity().getString(R.string.repayment_desc3));
                repayButton.setTextColor(getActivity().getResources().getColor(R.color.light_gray18));
                repayButton.setEnabled(false);
                break;
        }
    }

    /**
     * Gives the button its repay-today look: tag true, bottom padding, centred text, fixed height
     * and width, its own background and white text. The cast requires the button's params to be
     * RelativeLayout params; the size is written into that existing params object.
     */
    private void styleRepayTodayButton(Button button) {
        button.setTag(true);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
        button.setPadding(0, 0, 0, (int) getActivity().getResources().getDimension(R.dimen.com_6dp));
        button.setGravity(Gravity.CENTER);
        params.height = (int) getActivity().getResources().getDimension(R.dimen.bill_btn_height2);
        params.width = (int) getActivity().getResources().getDimension(R.dimen.bill_btn_min_wid2);
        button.setBackgroundResource(R.drawable.icon_repay_today);
        button.setTextColor(getActivity().getResources().getColor(R.color.white));
        button.invalidate();
    }

    @Override
    public void updateFragment(String tag, Object obj1, Object obj2) {
        if ("setSelectBillInfo".equals(tag)) {
            selectInfo = (BillSelectInfo) obj2;
            bindBillInfo();
            updateRepayButton();
            loadPaymentHistory();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    /**
     * Does nothing while no bill is selected. The icon and type name come from BillDisplayHelper
     * by billType, and the title is that name followed by "提醒". An empty repayDay puts the unknown
     * string in both day fields and a blank label beside the first; an empty repayMoney shows
     * "0.0".
     */
    private void bindBillInfo() {
        if (selectInfo != null && selectInfo.getSelectBillInfo() != null) {
            BillInfo info = selectInfo.getSelectBillInfo();
            int billImageRes = BillDisplayHelper.getBillIconRes(getActivity(), info.billType);
            billIcon.setImageResource(billImageRes);
            String name = BillDisplayHelper.getOtherBillTypeName(getActivity(), info.billType);
            actionBar.setTitle(name + "提醒");
            billTypeText.setText(name);
            cardNumText.setText(TextUtils.isEmpty(info.repayDay) ? getResources().getString(R.string.unknown) : info.repayDay);
            cardNameText.setText(TextUtils.isEmpty(info.repayDay) ? " " : getResources().getString(R.string.repayment_desc6));
            itemValue1Text.setText(BillDisplayHelper.getRepeatsText(getActivity(), info.isRepeat));
            itemValue2Text.setText(TextUtils.isEmpty(info.repayDay) ? getResources().getString(R.string.unknown) : info.repayDay);
            itemValue3Text.setText(TextUtils.isEmpty(info.repayMoney) ? "0.0" : info.repayMoney);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bill_start_repayment:
                // Taps made before any bill is selected are ignored.
                if (selectInfo == null || selectInfo.getSelectBillInfo() == null) {
                    break;
                }
                AppLog.debug(LOG_TAG, "canRepayMoney--" + selectInfo.getSelectBillInfo().canRepayMoney);
                // One-key payment needs all of these: a non-empty holder name other than "未填写", a
                // non-empty card number that contains no '*' and is not "无卡号", and canRepayMoney
                // equal to 1. If any one fails, the complete-info dialog opens instead.
                if (!TextUtils.isEmpty(selectInfo.getSelectBillInfo().cardUserName) && !TextUtils.isEmpty(selectInfo.getSelectBillInfo().cardNumber) && !selectInfo.getSelectBillInfo().cardNumber.contains("*") && !selectInfo.getSelectBillInfo().cardNumber.equals("无卡号") && !selectInfo.getSelectBillInfo().cardUserName.equals("未填写") && selectInfo.getSelectBillInfo().canRepayMoney == 1) {

                    ((BillDetailInfoActivity) getActivity()).startAKeyPayment();
                } else {
                    showCompleteInfoDialog(selectInfo.getSelectBillInfo());
                }
                break;


        }
    }

    /**
     * The dialog reports to BillDetailRefreshHandler, which on message 1 opens the modify page for
     * this bill.
     */
    private void showCompleteInfoDialog(BillInfo info) {
        new CommonChooseDialog(getActivity(), R.style.commonDialog, R.layout.dialog_custom_confirm,
                new BillDetailRefreshHandler(this), "信用卡还款神器，你懂的！", "", "完善信息", "暂不完善").show();
    }

    /**
     * Requests the payment history for the selected bill's keyId. A bill whose card number is
     * "无卡号" only shows the no-data layout and returns before showLoading, so it owes no
     * hideLoading. With no bill selected, uid stays empty and the request is still sent.
     */
    private void loadPaymentHistory(){
        String uid="";
        if(selectInfo!=null && selectInfo.getSelectBillInfo()!=null) {
            uid = String.valueOf(selectInfo.getSelectBillInfo().keyId);
            if("无卡号".equals(selectInfo.getSelectBillInfo().cardNumber)){
                noDataLayout.setVisibility(View.VISIBLE);
                return;
            }
        }
        AppLog.debug(LOG_TAG, "uid="+uid);
        // PaymentHistoryResponseHandler clears this loading state in onFinish, and also in
        // onFailure.
        showLoading();
        ApiRequests.requestCardDetailByString(uid,new PaymentHistoryResponseHandler(this));
    }

    /**
     * Called by PaymentHistoryResponseHandler once historyItems holds a non-empty list. Each call
     * builds a new adapter over that list, with a vertical linear layout and divider lines.
     */
    final void setupRecyclerView(){
        adapter = new PaymentHistoryAdapter(getActivity(), historyItems);
        transactionList.setLayoutManager(new LinearLayoutManager((getActivity())));
        transactionList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        transactionList.setAdapter(adapter);
    }
}
