/*
 * On any message, empties the device's add-card session key and then switches the container to
 * window 132, regardless of the message contents.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class ClearCardSessionHandler extends Handler {
	ClearCardSessionHandler(OrderDetailWindow2 mainWindow) {
		owner = mainWindow;
	}

	final OrderDetailWindow2 owner;

	@Override
	public void handleMessage(Message paramMessage) {
		owner.device.strAddCardSessionKey = "";
		owner.mainWindowContainer.changeWindow(132, true);
	}

}
