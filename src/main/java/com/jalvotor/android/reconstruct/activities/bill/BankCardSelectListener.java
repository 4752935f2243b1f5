/*
 * Copies a wheel-picker choice into the fragment's edited bill: the first index picks a bank entry
 * whose id and address fill the card fields, and the second index sets the card type and category.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import com.jalvotor.android.reconstruct.widget.wheelview.BankListener;

class BankCardSelectListener implements BankListener {
    final ModifyOtherBillFragment owner;

    BankCardSelectListener(ModifyOtherBillFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(int position1, int position2) {
        owner.editedBillInfo.cardFlag = owner.bankList.dataList.get(position1).getfId();
        owner.editedBillInfo.cardShotName = owner.bankList.dataList.get(position1).getfBankAddr();
        // Second index 0 gives cardType 1 and cardCategory 2, and index 1 gives cardType 2 and
        // cardCategory 0. Any other index sets cardType but leaves cardCategory unchanged.
        owner.editedBillInfo.cardType = position2 + 1;
        if (position2 == 0) {
            owner.editedBillInfo.cardCategory = 2;
        } else if (position2 == 1) {
            owner.editedBillInfo.cardCategory = 0;
        }
    }
}
