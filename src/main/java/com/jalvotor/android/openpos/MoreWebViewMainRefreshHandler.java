/*
 * Handler that refreshes window 0 of the web view's container with the flag true for any message,
 * ignoring its code and payload.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class MoreWebViewMainRefreshHandler extends Handler {

	final MoreWebView webView;

	MoreWebViewMainRefreshHandler(MoreWebView webView) {
		this.webView = webView;
	}

	@Override
	public void handleMessage(Message msg) {
		webView.mainWindowContainer.refreshWindow(0, true);
	}
}
