/*
 * Handles the top bar of the ME10 read-card screen: left goes back through the container. The
 * first right button calls closeLepos on the ME10 content, sets window 214 as pending and switches
 * to window 79.
 */
package com.jalvotor.android.openpos.remaining;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ReadCardME10TopBarListener implements TopBarClickListener {

	final ReadCardME10Window window;

	ReadCardME10TopBarListener(ReadCardME10Window window) {
		super();
		this.window = window;
	}

	public void leftBtnClick() {
		window.mainWindowContainer.handleBackKey();
	}

	@Override
	public void rightBtn1Click() {
		window.me10PayContent.closeLepos();
		window.mainWindowContainer
				.setPendingWindow(214);
		window.mainWindowContainer.changeWindow(
				79, false);

	}

	@Override
	public void rightBtn2Click() {
	}
}
