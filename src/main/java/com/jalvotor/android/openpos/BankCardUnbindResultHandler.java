/*
 * Receives the unbind dialog's answer for a row's unbind control. It takes the card and position
 * from the listener that opened the dialog.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class BankCardUnbindResultHandler extends Handler {
	final BankCardUnbindClickListener listener;
	BankCardUnbindResultHandler(BankCardUnbindClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// What 0 sets the same static pending flags and owner fields as BankCardUnbindHandler,
		// then opens window 161. Other values are ignored.
		case 0:
			CardBagWindow.hasPendingChange = true;
			CardBagWindow.pendingAction = CardBagWindow.ACTION_SAVE_BANK;
			CardBagWindow.pendingLocate = false;
			CardBagWindow.needsQuery = true;
			listener.adapter.owner.device.bankInfoItem = listener.bankCardItem;
			listener.adapter.owner.lastSelectedIndex = listener.position;
			listener.adapter.owner.bankSelection = listener.adapter.owner.selectedCouponIndex;
			listener.adapter.owner.mainWindowContainer.changeWindow(161, true);
			break;
		default:
			break;
		}
	}
}
