/*
 * Top bar listener for the store window: the left button runs the container's back-key handling,
 * while both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class StoreWindowTopBarListener implements TopBarClickListener {
	final LeshuaAlipayCodeStoreWindow owner;

	StoreWindowTopBarListener(LeshuaAlipayCodeStoreWindow window) {
		this.owner = window;
	}

	@Override
	public void rightBtn2Click() {
	}

	@Override
	public void rightBtn1Click() {
	}

	@Override
	public void leftBtnClick() {
		this.owner.mainWindowContainer.handleBackKey();
	}
}
