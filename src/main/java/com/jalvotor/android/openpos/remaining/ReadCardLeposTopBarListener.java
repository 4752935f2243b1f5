/*
 * Handles the top bar of the Lepos read-card screen: left goes back through the container. The
 * first right button closes the Lepos content, sets window 153 as pending and switches to window
 * 79; the second does nothing.
 */
package com.jalvotor.android.openpos.remaining;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ReadCardLeposTopBarListener implements TopBarClickListener {

	final ReadCardLeposWindow window;

	ReadCardLeposTopBarListener(ReadCardLeposWindow window) {
		super();
		this.window = window;
	}

	@Override
	public void leftBtnClick() {
		window.mainWindowContainer.handleBackKey();
	}

	@Override
	public void rightBtn1Click() {
		window.leposPayContent.closeLepos();		
		window.mainWindowContainer
		.setPendingWindow(153);
		window.mainWindowContainer.changeWindow(79, false);
	}

	@Override
	public void rightBtn2Click() {
	}

}
