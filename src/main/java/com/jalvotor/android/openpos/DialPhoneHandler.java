/*
 * Places a phone call to the number captured at construction when a message with what 1 arrives;
 * other what values do nothing.
 */
package com.jalvotor.android.openpos;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

class DialPhoneHandler extends Handler {
	final MerchantDescriptionWindow owner;
	final String phoneNumber;
	
	DialPhoneHandler(MerchantDescriptionWindow owner, String phoneNumber) {
		this.owner = owner;
		this.phoneNumber= phoneNumber;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			case 1:
				// ACTION_CALL dials at once rather than opening the dialer, so the app needs the
				// call-phone permission; the number is appended after tel: exactly as given.
				Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
				owner.mainWindowContainer.startActivity(dialIntent);
				break;
		}
	}
}
