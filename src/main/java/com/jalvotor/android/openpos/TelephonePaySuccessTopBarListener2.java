/*
 * Top-bar handler for the telephone payment success window: the left button runs the container's
 * back-key handling, and neither right button does anything.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class TelephonePaySuccessTopBarListener2 implements TopBarClickListener {
	final TelephonePaySuccessWindow2 window;

	TelephonePaySuccessTopBarListener2(
			TelephonePaySuccessWindow2 paramTelephonePaySuccessWindow) {
		window = paramTelephonePaySuccessWindow;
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
