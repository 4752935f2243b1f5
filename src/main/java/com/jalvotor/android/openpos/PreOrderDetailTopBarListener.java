/*
 * Top bar handler for the pre-order detail screen: the left button runs the container's back-key
 * handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class PreOrderDetailTopBarListener implements TopBarClickListener {

	private TelephonePreOrderDetailWindow window;

	PreOrderDetailTopBarListener(TelephonePreOrderDetailWindow window) {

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
