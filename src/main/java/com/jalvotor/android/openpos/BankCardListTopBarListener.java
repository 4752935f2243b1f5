/*
 * Top bar handler for the bank card list window: only the left button acts, returning the
 * container to the previous tab.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class BankCardListTopBarListener implements TopBarClickListener {
	private final BankCardListWindow owner;
	BankCardListTopBarListener(BankCardListWindow owner) {
		this.owner = owner;
	}
	@Override
	public void rightBtn2Click() {

	}

	@Override
	public void rightBtn1Click() {
	}

	@Override
	public void leftBtnClick() {
        owner.mainWindowContainer.goBackTab();
	}
}
