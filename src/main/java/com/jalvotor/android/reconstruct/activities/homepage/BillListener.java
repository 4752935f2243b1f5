/*
 * Relays each bill-list callback to the owning BillHomeFragment. Only the state button makes a
 * decision, choosing between one-key payment and a confirmation dialog from the bill's card
 * fields.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.text.TextUtils;
import android.view.View;

import com.jalvotor.android.reconstruct.model.bill.BillInfo;
import com.jalvotor.android.reconstruct.util.AppLog;

/**
 * Forwards bill-row actions (open, state button, delete, footer) to BillHomeFragment.
 */
class BillListener extends BillAdapter.EmptyBillListener {
    final BillHomeFragment owner;

    BillListener(BillHomeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemClick(View view, BillInfo billInfo) {
        owner.openBillDetail(billInfo);
    }

    @Override
    public void onStateClick(View view, BillInfo billInfo) {
        AppLog.debug("onBtnRepaymentClickcardUserName---" + billInfo.cardUserName);
        // One-key payment needs a non-empty holder name and card number, a number with no '*' (so
        // "12**34" goes to the dialog), values unequal to the two fixed strings, and canRepay().
        // The isEmpty tests come first, so a null name or number never reaches contains or equals.
        if (!TextUtils.isEmpty(billInfo.cardUserName)
                && !TextUtils.isEmpty(billInfo.cardNumber)
                && !billInfo.cardNumber.contains("*")
                && !billInfo.cardNumber.equals("无卡号")
                && !billInfo.cardUserName.equals("未填写")
                && billInfo.canRepay()) {
            owner.showAKeyPayment(billInfo);
        } else {
            owner.showConfirmDialog(billInfo);
        }
    }

    @Override
    public void onDeleteClick(View view, BillInfo billInfo) {
        owner.deleteBill(billInfo);
    }

    @Override
    public void onFooterClick(View view) {
        owner.startAddBill();
    }
}
