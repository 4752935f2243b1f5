/*
 * Top-bar listener for MoreWebView with the same routing: left to handleBackKey, first right to
 * onRightButtonClick, second right ignored.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class MoreWebViewTopBarListener implements TopBarClickListener {

	final MoreWebView webView;

	MoreWebViewTopBarListener(MoreWebView webView) {
		this.webView = webView;
	}

	@Override
	public void leftBtnClick() {
		webView.mainWindowContainer.handleBackKey();
	}

	@Override
	public void rightBtn1Click() {
		webView.onRightButtonClick();
	}

	@Override
	public void rightBtn2Click() {

	}
}
