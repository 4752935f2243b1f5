/*
 * Top bar clicks for ConfirmAutographWindow: the left button hands off to the container's back-key
 * handling, and both right-button callbacks are empty.
 */
package com.jalvotor.android.openpos.autograph;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ConfirmTopBarListener implements TopBarClickListener {
	final ConfirmAutographWindow window;

	ConfirmTopBarListener(ConfirmAutographWindow context) {
		this.window = context;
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
