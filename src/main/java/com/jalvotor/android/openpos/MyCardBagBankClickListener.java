package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

/**
 * A bank row of MyCardBag shows the card's code, except in delete mode.
 */
class MyCardBagBankClickListener implements AdapterView.OnItemClickListener {
	final MyCardBag owner;
	MyCardBagBankClickListener(MyCardBag owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			if (owner.bBank) {
				return;
			}
			owner.device.bankInfoItem = (BankInfoItem) owner.bankList.getAdapter().getItem(position);
			owner.arrayBankInfoIndex = position;
			owner.selectBankPosition = owner.arrayBankInfoIndex;
			owner.handleCardBagLoginForShowTrCode(0);
		} catch (Exception e) {
		}
	}
}
