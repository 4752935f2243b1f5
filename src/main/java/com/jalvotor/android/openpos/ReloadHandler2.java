/*
 * Calls refreshPageView(2) on every message, whatever its what value.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class ReloadHandler2 extends Handler {
	final CardBagWindow owner;
	ReloadHandler2(CardBagWindow owner) {
		this.owner = owner;
	}

	public void handleMessage(Message message) {
		owner.refreshPageView(2);
	}
}
