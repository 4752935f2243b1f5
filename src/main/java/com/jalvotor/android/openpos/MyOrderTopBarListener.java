/*
 * Sends the top bar's left button to the container's back-key handling; the two right buttons do
 * nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class MyOrderTopBarListener implements TopBarClickListener {

	final MyOrderWindow window;

	MyOrderTopBarListener(MyOrderWindow window) {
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
