/*
 * Copies a wheel-picker choice into OtherBillFragment's billInfo. The bank index picks the bank's
 * id and short name from bankList, and the card index is stored one-based as cardType.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import com.jalvotor.android.reconstruct.widget.wheelview.BankListener;

class BankSelectListener implements BankListener {
    final OtherBillFragment fragment;
    BankSelectListener(OtherBillFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onSelected(int bankPos, int cardPos) {
        fragment.billInfo.cardFlag = fragment.bankList.dataList.get(bankPos).getfId();
        fragment.billInfo.cardShotName = fragment.bankList.dataList.get(bankPos).getfBankAddr();
        fragment.billInfo.cardType = cardPos+1;
        // Position 0 maps to cardCategory 2 and position 1 maps to 0; any other position leaves
        // cardCategory unchanged.
        if(cardPos == 0) {
            fragment.billInfo.cardCategory = 2 ;
        } else if(cardPos ==1){
            fragment.billInfo.cardCategory = 0 ;
        }
    }
}
