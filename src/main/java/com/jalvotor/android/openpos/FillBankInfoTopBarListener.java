/*
 * Top bar handler for the bank info form: the left button returns the container to the previous
 * tab.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class FillBankInfoTopBarListener implements TopBarClickListener {
	private final FillBankInfoWindow owner;
	FillBankInfoTopBarListener(FillBankInfoWindow owner) {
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
