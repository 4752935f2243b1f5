/*
 * Top bar listener for the bind-card window. The left button goes back through goBackTab, and both
 * right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class CardBagTopBarListener implements TopBarClickListener {

	final CardBagBindCardWindow owner;

	@Override
	public void rightBtn1Click() {
	}

	@Override
	public void rightBtn2Click() {
	}

	@Override
	public void leftBtnClick() {
		owner.mainWindowContainer.goBackTab();
	}

	CardBagTopBarListener(CardBagBindCardWindow cardBagBindCardWindow) {
		super();
		owner = cardBagBindCardWindow;
	}

}
