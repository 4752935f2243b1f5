/*
 * Routes the game store info top bar: the left button calls the container's handleBackKey, and the
 * two right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class WindowTopBarListener2 implements TopBarClickListener {
	final InputGameStoreInfoWindow window;

	WindowTopBarListener2(InputGameStoreInfoWindow window) {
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
