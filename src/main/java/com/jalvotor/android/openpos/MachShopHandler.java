/*
 * For the shop list window: message 114 dismisses the container's loading dialog and switches to
 * window 120; every other message code is ignored.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class MachShopHandler extends Handler {
	final MachShopListWindow owner;
	MachShopHandler(MachShopListWindow machShopListWindow) {
		owner = machShopListWindow;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what){
		case 114:
			owner.mainWindowContainer.dismissLoading();
			owner.mainWindowContainer.changeWindow(120, true);
			break;
		default:
			break;
		}
	}
}
