/*
 * Handles the phone-call confirmation: on message code 1 it starts an ACTION_CALL intent for the
 * envelope's shop phone number through the window's container activity, and ignores other codes.
 */
package com.jalvotor.android.openpos;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

class CallPhoneHandler extends Handler {
	final EnvelopDetailWindow envelopWindow;

	CallPhoneHandler(EnvelopDetailWindow envelopWindow) {
		this.envelopWindow = envelopWindow;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Intent intent = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:" + envelopWindow.envelopItem.getDescr().getTel()));
			envelopWindow.mainWindowContainer.startActivity(intent);
			break;

		default:
			break;
		}
	}
	
}
