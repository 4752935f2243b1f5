/*
 * Click handler that loads its fixed URL into the MoreWebView's inner WebView. It first shows a
 * cancelable progress dialog unless one is already open.
 */
package com.jalvotor.android.openpos;

import android.view.View;

import com.jalvotor.android.widget.ComonProgressDialog;

class MoreWebViewLoadUrlClickListener implements View.OnClickListener {

	final MoreWebView webView;
	final String url;

	MoreWebViewLoadUrlClickListener(MoreWebView webView, String url) {
		this.webView = webView;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		// Reusing an existing dialog avoids stacking a second one; MoreWebViewClient cancels and
		// clears it when the page finishes or errors.
		if (webView.progressDialog == null) {
			webView.progressDialog = new ComonProgressDialog(webView.mainWindowContainer, 0);
			webView.progressDialog.setCancelable(true);
			webView.progressDialog.setTitle(webView.mainWindowContainer.getString(R.string.query_title));
			webView.progressDialog.setMessage(webView.mainWindowContainer.getString(R.string.query_content));
			webView.progressDialog.show();
		}
		webView.webView.loadUrl(url);
	}
}
