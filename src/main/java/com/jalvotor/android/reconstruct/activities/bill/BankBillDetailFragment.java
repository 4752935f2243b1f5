/*
 * Read-only detail page for one bank bill inside BillDetailInfoActivity's pager. initView binds
 * the views and hooks the top bar to BankBillDetailListener. The fragment then takes the
 * BillSelectInfo from its host activity and copies the selected BillInfo's bank logo, bank name,
 * card number, holder name and three amounts into the views. Data is loaded only when the fragment
 * is user-visible at initView time, and updateFragment ignores every event.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseFragment2;
import com.jalvotor.android.reconstruct.model.bill.BillInfo;
import com.jalvotor.android.reconstruct.model.bill.BillSelectInfo;
import com.jalvotor.android.reconstruct.util.BankUtils;
import com.jalvotor.android.reconstruct.util.BillDisplayHelper;
import com.jalvotor.android.widget.topBar.CustomActionBar;

/**
 * 该Fragment被用于展示账单的详情信息，包括账单基本信息展示和修改按钮等操作
 */
public class BankBillDetailFragment extends BaseFragment2 {
     
    protected CustomActionBar actionBar; 
    ImageView iconView;
    TextView billTypeText, cardNumText, cardNameText, repayValueText, remainValueText, balanceValueText;
    Button repaymentButton;
    /**
     * Snapshot of the host's selection, taken in initView; it stays null if the fragment was not
     * visible then, and fillBillDetail then draws nothing.
     */
    private BillSelectInfo selectInfo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fr_bank_bill_detail, container, false);
    }

    @Override
    public void initView(View rootView) {
        actionBar = (CustomActionBar) rootView.findViewById(R.id.top_bar);
        actionBar.setActionBarListener(new BankBillDetailListener(this));
        
        iconView = (ImageView)rootView.findViewById(R.id.iv_icon);
        billTypeText = (TextView)rootView.findViewById(R.id.tv_bill_type);
        cardNumText = (TextView)rootView.findViewById(R.id.tv_bill_card_num);
        cardNameText = (TextView)rootView.findViewById(R.id.tv_bill_card_name);
        repayValueText = (TextView)rootView.findViewById(R.id.tv_bill_item_value1);
        remainValueText = (TextView)rootView.findViewById(R.id.tv_bill_item_value2);
        balanceValueText = (TextView)rootView.findViewById(R.id.tv_bill_item_value3);
        repaymentButton = (Button)rootView.findViewById(R.id.btn_bill_start_repayment);
        
        // Only a visible page reads the host's selection; the cast assumes the host is
        // BillDetailInfoActivity.
        if (getUserVisibleHint()) {
            selectInfo = ((BillDetailInfoActivity)getActivity()).getSelectInfo();
            fillBillDetail();
        } 
    }
    
    @Override
    public void updateFragment(String key, Object source, Object input) {
    }
    
    @Override
    protected void onVisible() { 
        super.onVisible();
    }
       
    /**
     * Does nothing unless both the selection and its bill are present.
     */
    private void fillBillDetail() {
        if (selectInfo != null && selectInfo.getSelectBillInfo() != null) {
            BillInfo billInfo = selectInfo.getSelectBillInfo();
            int bankLogoRes = BankUtils.getBankLogoResByType(getActivity(), billInfo.cardFlag);
            iconView.setImageResource(bankLogoRes); 
            // The same combined bank-name and bill-type label is used both as the bar title and as
            // the type line.
            String bankName = BillDisplayHelper.getBankNameWithBillType(getActivity(), billInfo.cardFlag, billInfo.cardType);
            actionBar.setTitle(bankName);
            billTypeText.setText(bankName);
            cardNumText.setText(billInfo.cardNumber); 
            cardNameText.setText(billInfo.cardUserName);
            // Empty or null amount strings show as "0.0" instead of a blank field; non-empty
            // strings are shown as they are, without reformatting.
            repayValueText.setText(TextUtils.isEmpty(billInfo.repayMoney) ? "0.0" : billInfo.repayMoney);
            remainValueText.setText(TextUtils.isEmpty(billInfo.remainMoney) ? "0.0" : billInfo.remainMoney);
            balanceValueText.setText(TextUtils.isEmpty(billInfo.cardBalance) ? "0.0" : billInfo.cardBalance);
        }
        
    }
}
