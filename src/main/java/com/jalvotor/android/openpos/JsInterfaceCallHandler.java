/*
 * Handler that places a phone call to its stored number on message 1. It starts an ACTION_CALL
 * intent through the container that owns the JavaScript interface; other codes are ignored.
 */
package com.jalvotor.android.openpos;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

class JsInterfaceCallHandler extends Handler {

	final MoreWebView.JavaScriptInterface jsInterface;
	final String phoneNumber;

	JsInterfaceCallHandler(MoreWebView.JavaScriptInterface jsInterface, String phoneNumber) {
		this.jsInterface = jsInterface;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The number follows the tel: scheme as given, so 4001234 becomes tel:4001234.
			Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
			jsInterface.owner.mainWindowContainer.startActivity(call);
			break;
		}
	}
}
