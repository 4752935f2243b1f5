/*
 * Top-bar listener for BatteryWindow: the left button runs the container's back handling, and both
 * right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class BatteryBackClickListener implements TopBarClickListener {

	final BatteryWindow batteryWindow;

	BatteryBackClickListener(BatteryWindow chgPswWindow) {
		this.batteryWindow = chgPswWindow;
	}

	@Override
	public void leftBtnClick() {
		batteryWindow.mainWindowContainer.handleBackKey();
	}

	@Override
	public void rightBtn1Click() {

	}

	@Override
	public void rightBtn2Click() {

	}
}
