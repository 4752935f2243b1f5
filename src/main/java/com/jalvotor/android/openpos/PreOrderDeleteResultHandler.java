/*
 * Ignores the message content and goes back to window 0 before opening the life order list; this
 * runs when the delete-success dialog is answered.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class PreOrderDeleteResultHandler extends Handler {

	private TelephonePreOrderDetailWindow window;

	PreOrderDeleteResultHandler(TelephonePreOrderDetailWindow window) {

		super();
		this.window = window;
	}

	@Override
	public void handleMessage(Message msg) {

		window.mainWindowContainer.returnToWindow(0, false);
		window.mainWindowContainer.changeWindow(MainWindowContainer.LIFE_ORDERLIST, true);
	}
}
