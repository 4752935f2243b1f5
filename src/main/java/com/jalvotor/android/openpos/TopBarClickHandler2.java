/*
 * Top bar listener for CardBagWindow. The left button runs the container's back-key handling, and
 * both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class TopBarClickHandler2 implements TopBarClickListener {
	final CardBagWindow owner;
	TopBarClickHandler2(CardBagWindow owner) {
		this.owner = owner;
	}

	@Override
	public void leftBtnClick() {
    owner.mainWindowContainer.handleBackKey();
	}

	@Override
	public void rightBtn1Click() {

	}

	@Override
	public void rightBtn2Click() {

	}
}
