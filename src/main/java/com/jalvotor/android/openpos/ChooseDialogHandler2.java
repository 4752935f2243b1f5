/*
 * Handler passed to the error dialog of the bank card list; it takes no action on any message.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class ChooseDialogHandler2 extends Handler {
	private final BankCardListWindow owner;
	ChooseDialogHandler2(BankCardListWindow owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
	}
}
