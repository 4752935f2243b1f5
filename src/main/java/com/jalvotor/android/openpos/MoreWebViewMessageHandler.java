/*
 * Maps message codes 1 to 9 onto MoreWebView methods, so work requested elsewhere runs on this
 * handler's thread; unknown codes are ignored.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class MoreWebViewMessageHandler extends Handler {
	final MoreWebView webView;

	MoreWebViewMessageHandler(MoreWebView webView) {
		this.webView = webView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// String payloads pass through String.valueOf, so a null obj arrives as the text "null".
		// Code 9 instead casts to Integer and throws if obj is null or another type.
		case 1:
			webView.selectMerchantClass(String.valueOf(msg.obj));
			break;
		case 2:
			webView.hideRightButton();
			break;
		case 3:
			webView.disableUserShareDialog(String.valueOf(msg.obj));
			break;
		case 4:
			webView.setTitle(String.valueOf(msg.obj));
			break;
		case 5:
			webView.refreshCardBag();
			break;
		case 6:
			// Code 6 records window 118 as pending before opening window 18.
			webView.mainWindowContainer.setPendingWindow(118);
			webView.mainWindowContainer.changeWindow(18, false);
			break;
		case 7:
			webView.showAddCardbagButton(String.valueOf(msg.obj));
			break;
		case 8:
			webView.locateCity();
			break;
		case 9:
			webView.handleMicrofinanceIcon((Integer) msg.obj);
			break;
		}
	}
}
