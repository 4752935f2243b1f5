/*
 * Places a phone call on message 1 by starting a CALL intent for a tel: URI of the stored number
 * from the owner's container.
 */
package com.jalvotor.android.openpos;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

class DialPhoneHandler2 extends Handler {
	DialPhoneHandler2(OrderDetailWindow2 preOrderDetailWindow, String paramString) {
		this.owner = preOrderDetailWindow;
		this.phoneNumber = paramString;
	}

	final OrderDetailWindow2 owner;
	final String phoneNumber;

	@Override
	public void handleMessage(Message paramMessage) {
		// Message codes other than 1 are ignored, so no call is placed for them.
		switch (paramMessage.what) {
		case 1:
			Intent localIntent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + this.phoneNumber));
			owner.mainWindowContainer.startActivity(localIntent);
			break;
		}
	}
}
