/*
 * Wires the top bar of a SinaShareWindow to the app: the left button runs the container's back-key
 * handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class SinaShareTopBarListener implements TopBarClickListener {
	final SinaShareWindow shareWindow;
	SinaShareTopBarListener(SinaShareWindow window) {
		this.shareWindow = window;
	}
	
	@Override
	public void leftBtnClick() {
		shareWindow.mainWindowContainer.handleBackKey();
	}
	
	@Override
	public void rightBtn1Click() {
	}
	
	@Override
	public void rightBtn2Click() {
		
	}
}
