/*
 * Click handler that switches the container to window 0, with the second changeWindow argument
 * false, whichever view was clicked.
 */
package com.jalvotor.android.openpos;

import android.view.View;

class MoreWebViewCloseClickListener implements View.OnClickListener {

	final MoreWebView webView;

	MoreWebViewCloseClickListener(MoreWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onClick(View v) {
		webView.mainWindowContainer.changeWindow(0, false);
	}
}
