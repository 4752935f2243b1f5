/*
 * Routes the check-code window's top bar: the left button runs the container's back-key handling,
 * and both right buttons are ignored.
 */
package com.jalvotor.android.openpos.cardinput;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class CheckCodeTopBarListener implements TopBarClickListener {
	final CheckCodeWindow window;
	
	CheckCodeTopBarListener(CheckCodeWindow window) {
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
