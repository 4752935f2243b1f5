/*
 * Routes the card-info window's top bar clicks: the left button runs the container's back-key
 * handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos.cardinput;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class CardInfoTopBarListener implements TopBarClickListener {
	final CardInfoWindow window;
	
	CardInfoTopBarListener(CardInfoWindow window) {
		this.window = window;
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
