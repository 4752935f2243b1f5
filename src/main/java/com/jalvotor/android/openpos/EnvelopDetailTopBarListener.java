/*
 * Routes the detail window's top-bar taps: the left button goes through the container's back-key
 * handling, the first right button opens the message popup, and the second does nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class EnvelopDetailTopBarListener implements TopBarClickListener {
	final EnvelopDetailWindow envelopWindow;

	EnvelopDetailTopBarListener(EnvelopDetailWindow envelopWindow) {
		this.envelopWindow = envelopWindow;
	}

	@Override
	public void leftBtnClick() {
		envelopWindow.mainWindowContainer.handleBackKey();
	}

	@Override
	public void rightBtn1Click() {
		envelopWindow.showMessagePopup();
	}

	@Override
	public void rightBtn2Click() {
		
	}

}
