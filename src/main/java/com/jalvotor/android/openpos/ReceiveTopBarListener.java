/*
 * Top-bar handler for ReceiveWindow: the left button runs the container's back-key handling; the
 * right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ReceiveTopBarListener implements TopBarClickListener {
	final ReceiveWindow window;
	
	ReceiveTopBarListener(ReceiveWindow receiveWindow){
		window = receiveWindow;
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
