/*
 * Top bar listener for the shop list window: the left button runs the container's back-key
 * handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class MachShopTopBarListener implements TopBarClickListener {
	final MachShopListWindow owner;
	MachShopTopBarListener(MachShopListWindow machShopListWindow) {
		owner = machShopListWindow;
	}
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
