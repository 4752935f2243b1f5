/*
 * Calls locateAndLoadCity on every message, whatever its what value.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class RefreshHandler2 extends Handler {
	final CardBagWindow owner;
	RefreshHandler2(CardBagWindow owner) {
		this.owner = owner;
	}

	public void handleMessage(Message message) {
		owner.locateAndLoadCity();
	}
}
