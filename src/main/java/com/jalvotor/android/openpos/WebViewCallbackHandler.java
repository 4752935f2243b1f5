/*
 * On any message, whatever its contents, returns the web view's mainWindowContainer to window 0
 * with the flag true.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class WebViewCallbackHandler extends Handler {
	final WebViewYjhd webView;
	
	WebViewCallbackHandler(WebViewYjhd webView) {
		this.webView = webView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		webView.mainWindowContainer.returnToWindow(0, true);
	}
}
