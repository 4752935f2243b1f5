/*
 * On any message, records window 103 as pending in the web view's mainWindowContainer and then
 * switches to window 18 with the flag false. The pending window is set before the switch is made.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class WebViewMessageHandler extends Handler {
	final WebViewYjhd webView;
	
	WebViewMessageHandler(WebViewYjhd webView) {
		this.webView = webView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		webView.mainWindowContainer.setPendingWindow(103);
		webView.mainWindowContainer.changeWindow(18, false);
	}
}
