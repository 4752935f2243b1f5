/*
 * Loads the next page when the list footer is tapped: if rows are already listed, it sets append
 * mode and repeats the query on the window's current source.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class QueryNextPageHandler extends Handler {
	QueryNextPageHandler(PreOrderQueryWindow preOrderQueryWindow) {
		this.owner = preOrderQueryWindow;
	}

	final PreOrderQueryWindow owner;

	@Override
	public void handleMessage(Message msg) {
		// With a null or empty list, a tap does nothing, so the footer never starts a query before
		// the first page has rows.
		if (this.owner.listData != null && this.owner.listData.size() != 0) {
			this.owner.appendMode = true;
			this.owner.queryOrders(this.owner.queryByMachine);
		}
	}

}
