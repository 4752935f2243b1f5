/*
 * On any message, tells the pre-order detail window's container to go back to its previous tab,
 * ignoring the message contents.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class MainRefreshHandler2 extends Handler {
	MainRefreshHandler2(PreOrderDetailWindow mainWindow) {
		this.owner = mainWindow;
	}

	final PreOrderDetailWindow owner;

	public void handleMessage(Message param1Message) {
		owner.mainWindowContainer.goBackTab();
	}

}
