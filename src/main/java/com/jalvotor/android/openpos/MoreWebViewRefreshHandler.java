/*
 * Handler that calls handleLocation on the web view for every message, ignoring its code and
 * payload.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class MoreWebViewRefreshHandler extends Handler {

	final MoreWebView webView;

	MoreWebViewRefreshHandler(MoreWebView webView) {
		this.webView = webView;
	}

	@Override
	public void handleMessage(Message msg) {
		webView.handleLocation();
	}
}
