package com.jalvotor.android.openpos;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

/**
 * Handler that dials the merchant of the currently selected coupon.
 */
class CouponPhoneCallHandler extends Handler {
	final CouponDetailWindow owner;

	CouponPhoneCallHandler(final CouponDetailWindow owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(final Message msg) {

		// Only message 1 dials, using the number shown in the owner's prompt; other codes are ignored.
		switch (msg.what) {
		case 1:
			// ACTION_CALL places the call directly, so the app needs CALL_PHONE permission.
			final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ this.owner.phone));
			this.owner.mainWindowContainer.startActivity(intent);
			break;
		}
	}
}
