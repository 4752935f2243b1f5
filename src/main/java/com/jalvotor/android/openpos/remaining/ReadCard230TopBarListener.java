/*
 * Handles the top bar of the 230 read-card screen: left goes back through the container. The first
 * right button cleans the pay content's timer, stops reader data, sets window 152 as pending and
 * switches to window 79.
 */
package com.jalvotor.android.openpos.remaining;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ReadCard230TopBarListener implements TopBarClickListener {

	final ReadCard230Window window;

	ReadCard230TopBarListener(ReadCard230Window window) {
		super();
		this.window = window;
	}

	public void leftBtnClick() {
		window.mainWindowContainer.handleBackKey();
	}

	public void rightBtn1Click() {
		window.payContent230.cleanTimer();
		window.device.stopSendDataByIxdevoReaderWriterManager();
		window.mainWindowContainer
				.setPendingWindow(152);
		window.mainWindowContainer.changeWindow(
				79, false);

	}

	public void rightBtn2Click() {
	}

}
