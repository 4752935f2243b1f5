/*
 * Routes the mobile recharge top bar: the left button calls the container's handleBackKey, and
 * both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class MobileTopBarListener implements TopBarClickListener {
	final MobileRechargeWindow window;

	MobileTopBarListener(MobileRechargeWindow window) {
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
