/*
 * Top-bar listener for PowerLowWindow: the left button runs the container's back handling, and
 * both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ProviderBackClickListener implements TopBarClickListener {

	final PowerLowWindow window;

	ProviderBackClickListener(PowerLowWindow letPayFindFareWindow) {
		this.window = letPayFindFareWindow;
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
