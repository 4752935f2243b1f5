/*
 * Places a phone call when it receives message 1 by building a CALL intent for a tel: URI of the
 * stored number and starting it from the owner's container.
 */
package com.jalvotor.android.openpos;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

class CallPhoneHandler3 extends Handler {
	CallPhoneHandler3(OrderDetailWindow2 preOrderDetailWindow, String paramString) {
		this.owner = preOrderDetailWindow;
		this.phoneNumber = paramString;
	}

	final OrderDetailWindow2 owner;
	final String phoneNumber;

	@Override
	public void handleMessage(Message paramMessage) {
		// Any message code other than 1 is ignored.
		switch (paramMessage.what) {
		case 1:
			Intent localIntent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + this.phoneNumber));
			owner.mainWindowContainer.startActivity(localIntent);
			break;
		}
	}
}
