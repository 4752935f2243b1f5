/*
 * Routes the top bar's left button to the container's back-key handling; the two right buttons do
 * nothing on this screen.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class PayCenterTopBarListener implements TopBarClickListener {
	final PayCenterWindow window;

	PayCenterTopBarListener(PayCenterWindow window) {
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
