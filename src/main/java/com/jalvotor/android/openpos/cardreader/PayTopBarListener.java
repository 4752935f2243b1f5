/*
 * Routes the card reader top bar: the left button runs the container's back-key handling, and both
 * right buttons are ignored.
 */
package com.jalvotor.android.openpos.cardreader;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class PayTopBarListener implements TopBarClickListener {
	final CardReaderTab controller;
	
	PayTopBarListener(CardReaderTab controller) {
		this.controller = controller;
	}

	@Override
	public void leftBtnClick() {
		controller.mainWindowContainer.handleBackKey();
	}
	
	@Override
	public void rightBtn1Click() {
	}
	
	@Override
	public void rightBtn2Click() {
	}
}
