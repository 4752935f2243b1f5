/*
 * Top-bar listener for WebViewYjhd: the left button goes to the container's back-key handling and
 * both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class WebViewTopBarListener implements TopBarClickListener {
	final WebViewYjhd webView;
	
	WebViewTopBarListener(WebViewYjhd webView) {
		this.webView = webView;
	}
	
	@Override
	public void leftBtnClick() {
		webView.mainWindowContainer.handleBackKey();
	}

	@Override
	public void rightBtn1Click() {
		
	}

	@Override
	public void rightBtn2Click() {
		
	}
}
