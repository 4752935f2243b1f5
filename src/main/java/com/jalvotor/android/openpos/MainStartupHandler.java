/*
 * On any message, switches the container to tab 0 without animation flag and then opens the
 * LIFE_ORDERLIST window in it.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class MainStartupHandler extends Handler {
	MainStartupHandler(PreOrderDetailWindow mainWindow) {
		this.owner = mainWindow;
	}

	final PreOrderDetailWindow owner;

	@Override
	public void handleMessage(Message msg) {
		// The tab switch comes first so the order list window opens on tab 0.
		owner.mainWindowContainer.switchTab(0, false);
		owner.mainWindowContainer.changeWindow(MainWindowContainer.LIFE_ORDERLIST, true);
	}
}
