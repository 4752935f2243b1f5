/*
 * Routes the debit card result window's top bar: the left button goes through the container's
 * back-key handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class DebitCardPayResultTopBarListener implements TopBarClickListener{

	final DebitCardPayResultWindow window;
	
    DebitCardPayResultTopBarListener(DebitCardPayResultWindow w) {
		window = w;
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
