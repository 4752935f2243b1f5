/*
 * Handler for the call-confirmation dialog: on message 1 it dials the phone number from the
 * envelope description with ACTION_CALL, started through the owning window's container.
 */
package com.jalvotor.android.openpos;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

class CallPhoneHandler2 extends Handler {
	final EnvelopDetailWindow2 owner;

	CallPhoneHandler2(EnvelopDetailWindow2 window) {
		owner = window;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ owner.device.personEnvelopNewsItem.getDescr().getTel()));
				owner.mainWindowContainer.startActivity(intent);
				break;
			default:
				break;
		}
	}
}
