/*
 * Top-bar handler for PerfectBankInfoWindow: the left button runs the container's back-key
 * handling, and both right buttons are no-ops.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class PerfectBankInfoTopBarListener implements TopBarClickListener {
	final PerfectBankInfoWindow window;

	PerfectBankInfoTopBarListener(
			PerfectBankInfoWindow paramPerfectBankInfoWindow) {
		window = paramPerfectBankInfoWindow;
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
