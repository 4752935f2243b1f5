/*
 * Top bar listener for the detail window: the left button runs the container's back-key handling,
 * and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class DetailTopBarListener implements TopBarClickListener {
	final EnvelopDetailWindow2 owner;

	DetailTopBarListener(EnvelopDetailWindow2 window) {
		owner = window;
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
