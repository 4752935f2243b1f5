/*
 * Receives the unbind dialog's answer for a long-pressed card. Only message what 0 does anything:
 * it sets pending state and moves to window 161.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class BankCardUnbindHandler extends Handler {
	final BankCardItemLongClickListener listener;
	final BankInfoItem bankCardItem;
	final int position;
	BankCardUnbindHandler(BankCardItemLongClickListener listener, BankInfoItem bankCardItem, int position) {
		this.listener = listener;
		this.bankCardItem = bankCardItem;
		this.position = position;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			// The static CardBagWindow flags are shared by all instances. They are set before
			// changeWindow(161, true) runs.
			CardBagWindow.hasPendingChange = true;
			CardBagWindow.pendingAction = CardBagWindow.ACTION_SAVE_BANK;
			CardBagWindow.pendingLocate = false;
			CardBagWindow.needsQuery = true;
			// The card and index come from the values captured when the long press happened.
			listener.owner.device.bankInfoItem = bankCardItem;
			listener.owner.lastSelectedIndex = position;
			listener.owner.bankSelection = listener.owner.selectedCouponIndex;
			listener.owner.mainWindowContainer.changeWindow(161, true);
			break;
		default:
			break;
		}
	}
}
