package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class PasswordWindowTopBarListener implements TopBarClickListener {
	PasswordWindowTopBarListener(PasswordThenBindMobileWindow outer2) {
		this.outer = outer2;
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
