/*
 * Handler given to CardBagBankDetailWindow's ViewFlow. Every message falls to the default branch
 * and is ignored.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class WindowHandler extends Handler {
	final CardBagBankDetailWindow owner;

	@Override
	public void handleMessage(Message message) {
		int what = message.what;
		switch (what) {
		default:
			break;

		}

	}

	WindowHandler(CardBagBankDetailWindow paramCardBagBankDetailWindow) {
		this.owner = paramCardBagBankDetailWindow;
	}
}
