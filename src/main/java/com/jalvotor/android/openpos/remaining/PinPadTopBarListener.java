/*
 * Handles the PIN window's top bar: the left button goes to the main container's back-key
 * handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos.remaining;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class PinPadTopBarListener implements TopBarClickListener {

	final PinPadWindow window;

	PinPadTopBarListener(PinPadWindow window) {
		super();
		this.window = window;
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
