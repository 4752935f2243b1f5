/*
 * Top bar listener for the pre-order detail window: the left button runs the container's own
 * back-key handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class MainTopBarListener2 implements TopBarClickListener {
	MainTopBarListener2(PreOrderDetailWindow mainWindow) {
		this.owner = mainWindow;
	}

	final PreOrderDetailWindow owner;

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
