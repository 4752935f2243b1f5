/*
 * Top bar handler for the reader-choice window: the left button runs the container's
 * handleBackKey, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos.activation;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ChooseDeviceTopBarListener implements TopBarClickListener {
	final ChooseActiveDeviceWindow owner;

	ChooseDeviceTopBarListener(ChooseActiveDeviceWindow chooseActiveDeviceWindow) {
		owner=chooseActiveDeviceWindow;
	}

	@Override
	public void leftBtnClick() {
		owner.mainWindowContainer
				.handleBackKey();
	}

	@Override
	public void rightBtn1Click() {
	}
	@Override
	public void rightBtn2Click() {}
}
