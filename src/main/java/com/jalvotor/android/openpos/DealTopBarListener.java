/*
 * Top bar listener for the order detail window: the left button makes the window go back, and both
 * right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class DealTopBarListener implements TopBarClickListener {
	DealTopBarListener(OrderDetailWindow2 mainWindow) {
		this.owner = mainWindow;
	}

	final OrderDetailWindow2 owner;

	public void leftBtnClick() {
		owner.goBack();
	}

	public void rightBtn1Click() {
	}

	public void rightBtn2Click() {
	}
}
