/*
 * Title-bar listener for MoreWebView: the left button goes to the container's back-key handling,
 * the first right button to onRightButtonClick, and the second right button does nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class MoreWebViewTitleBarListener implements TopBarClickListener {

	final MoreWebView webView;

	MoreWebViewTitleBarListener(MoreWebView webView) {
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
