/*
 * Top-bar handler for the receive-money window: the left button runs the container's back-key
 * handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class CardTransBankTopBarListener implements TopBarClickListener {
	final PerfectReceiveMoneyWindow window;

	CardTransBankTopBarListener(
			PerfectReceiveMoneyWindow paramCardTransBankWindow) {
		window = paramCardTransBankWindow;
	}

	@Override
	public void leftBtnClick() {
		window.mainWindowContainer.handleBackKey();
	}

	@Override
	public void rightBtn1Click() {

	}

	@Override
	public void rightBtn2Click() {

	}
}
