/*
 * Answers the load-more footer: while pre-orders are listed, it asks for more in the current query
 * mode.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class PreOrderRefreshHandler extends Handler {
	final MyOrderWindow window;

	PreOrderRefreshHandler(MyOrderWindow window) {
		this.window = window;
	}

	@Override
	public void handleMessage(Message msg) {
		if (window.preOrderItems == null || window.preOrderItems.size() == 0) {
			return;
		}

		// Keeps the rows already shown so the result is appended.
		window.keepLists = true;
		window.requestPreOrders(window.nextPageMode);
	}
}
