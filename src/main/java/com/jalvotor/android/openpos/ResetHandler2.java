/*
 * On any message, sets MyOrderWindow's static needGoodsReload flag and then makes the order detail
 * window go back. The flag is set first so it is already in place when the window goes back.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class ResetHandler2 extends Handler {
	ResetHandler2(OrderDetailWindow2 mainWindow) {
		this.owner = mainWindow;
	}

	final OrderDetailWindow2 owner;

	@Override
	public void handleMessage(Message paramMessage) {
		MyOrderWindow.needGoodsReload = true;
		owner.goBack();
	}
}
