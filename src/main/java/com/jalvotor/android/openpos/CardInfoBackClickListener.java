/*
 * Top-bar listener for CardInfoWindow: the left button runs the container's back handling, and
 * both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class CardInfoBackClickListener implements TopBarClickListener {

	final CardInfoWindow cardInfoWindow;

	CardInfoBackClickListener(CardInfoWindow chgPswWindow) {
		this.cardInfoWindow = chgPswWindow;
	}

	@Override
	public void leftBtnClick() {
		cardInfoWindow.mainWindowContainer.handleBackKey();
	}

	@Override
	public void rightBtn1Click() {

	}

	@Override
	public void rightBtn2Click() {

	}
}
