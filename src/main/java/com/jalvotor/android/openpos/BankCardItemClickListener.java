/*
 * Handles a tap on a bank card row: it records the chosen card on the shared device state and on
 * the list window, copies its bank, number and type into CardInfoWindow2's static fields, and
 * switches the container to window 177.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

class BankCardItemClickListener implements AdapterView.OnItemClickListener {
	private final BankCardListWindow owner;
	BankCardItemClickListener(BankCardListWindow owner) {
		this.owner = owner;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

        try{
			if (position < 0 || position > owner.bankListView.getAdapter().getCount() - 1 ) return;
			owner.device.bankInfoItem = (BankInfoItem) owner.bankListView.getAdapter().getItem(position);
			owner.selectedPosition = position;

            CardInfoWindow2.checkCardLength = false;
            CardInfoWindow2.savedBankName = owner.device.bankInfoItem.bank_abby;
            CardInfoWindow2.fullCardNo = owner.device.bankInfoItem.card_id;
            // A non-numeric card_type throws here, so the empty catch skips the window change, yet
            // bankInfoItem and selectedPosition already hold the new row.
            CardInfoWindow2.savedCardType = Integer.parseInt(owner.device.bankInfoItem.card_type);
            owner.mainWindowContainer.changeWindow(177, true);
        }catch (Exception e){
        }

	}
}
