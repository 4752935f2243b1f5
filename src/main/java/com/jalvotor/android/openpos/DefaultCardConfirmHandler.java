/*
 * Receives the answer from the default-card confirmation dialog and always dismisses the dialog
 * first. On message 1 it marks the current card as default, passes it to
 * setBindCardBankDefaultPay, and sends the change through syncCardBankList. Here owner.owner is
 * the CardBagBankDetailWindow.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class DefaultCardConfirmHandler extends Handler {
	final BankTopBarListener owner;

	@Override
	public void handleMessage(Message message) {
		this.owner.owner.defaultDialog.dismiss();
		switch (message.what) {
		case 1:
			owner.owner.setAsDefaultCard();
			owner.owner.device.cardBagCardBankData.setBindCardBankDefaultPay(owner.owner.device.bankInfoItem);
			owner.owner.syncCardBankList();
			break;
		default:
			break;
		}
	}

	DefaultCardConfirmHandler(BankTopBarListener paramBankTopBarListener) {
		this.owner = paramBankTopBarListener;
	}
}
