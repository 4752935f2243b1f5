/*
 * Wires the top bar of a TencentShareWindow to the app: the left button runs the container's
 * back-key handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class TencentShareTopBarListener implements TopBarClickListener {
	final TencentShareWindow shareWindow;
	TencentShareTopBarListener(TencentShareWindow window) {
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
