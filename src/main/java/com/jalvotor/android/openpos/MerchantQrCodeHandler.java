/*
 * Routes the message codes MSG_SHARE_SESSION, MSG_SHARE_TIMELINE and MSG_SAVE_IMAGE to the
 * window's matching share or save action and ignores any other code.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class MerchantQrCodeHandler extends Handler {
	final MerchantQrCodeWindow owner;

	MerchantQrCodeHandler(MerchantQrCodeWindow owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MerchantQrCodeWindow.MSG_SHARE_SESSION:
			owner.shareToSession();
			break;
		case MerchantQrCodeWindow.MSG_SHARE_TIMELINE:
			owner.shareToTimeline();
			break;
		case MerchantQrCodeWindow.MSG_SAVE_IMAGE:
			owner.saveTdcImage();
			break;
		default:
			break;
		}
	}
}
