/*
 * Top bar listener for the pre-order list: the left button switches the container to tab 0, the
 * same as the window's back-to-center button, and the right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class PreOrderTopBarListener implements TopBarClickListener {
	PreOrderTopBarListener(PreOrderQueryWindow preOrderQueryWindow) {
		this.owner = preOrderQueryWindow;
	}

	final PreOrderQueryWindow owner;

	@Override
	public void leftBtnClick() {
		this.owner.mainWindowContainer.switchTab(0, true);
	}

	@Override
	public void rightBtn1Click() {
	}

	@Override
	public void rightBtn2Click() {
	}
}
