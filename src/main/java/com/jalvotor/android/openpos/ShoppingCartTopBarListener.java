/*
 * Routes top bar clicks for the cart window. The left button calls the container's back-key
 * handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ShoppingCartTopBarListener implements TopBarClickListener{
	final ShoppingCartWindow2 cartWindow;
	
	ShoppingCartTopBarListener(ShoppingCartWindow2 cartWindow) {
		this.cartWindow = cartWindow;
	}

	@Override
	public void leftBtnClick() {
	   cartWindow.mainWindowContainer.handleBackKey();
	}

	@Override
	public void rightBtn1Click() {
	}

	@Override
	public void rightBtn2Click() {
	}
}
