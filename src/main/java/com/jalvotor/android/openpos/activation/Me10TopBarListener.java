/*
 * Top bar handler for the ME10 window: the left button runs the container's handleBackKey, and
 * both right buttons do nothing.
 */
package com.jalvotor.android.openpos.activation;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class Me10TopBarListener implements TopBarClickListener {
	final ActiveDeviceMe10Window owner;

	Me10TopBarListener(ActiveDeviceMe10Window activeDeviceMe10Window) {
		owner=activeDeviceMe10Window;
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
	public void rightBtn2Click() {

	}
}
