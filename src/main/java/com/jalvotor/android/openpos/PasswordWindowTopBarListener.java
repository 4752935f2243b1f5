/*
 * Connects the password window's top bar to navigation: the left button goes back through
 * mainWindowContainer.handleBackKey, and the two right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class PasswordWindowTopBarListener implements TopBarClickListener {
	PasswordWindowTopBarListener(PasswordThenBindMobileWindow outer) {
		this.outer = outer;
	}

	@Override
	public void leftBtnClick() {
		outer.mainWindowContainer.handleBackKey();
	}

	@Override
	public void rightBtn1Click() {
	}

	@Override
	public void rightBtn2Click() {
	}
	final PasswordThenBindMobileWindow outer;
}
