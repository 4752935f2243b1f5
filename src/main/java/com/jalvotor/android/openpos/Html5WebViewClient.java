/*
 * Keeps link loads inside the WebView and counts one more back step per link, and on a load error
 * it swaps in a local error page.
 */
package com.jalvotor.android.openpos;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 设置页面跳转行为:在webview中实现页面的操作
 * 
 */
class Html5WebViewClient extends WebViewClient {
	/**
	 * 页面
	 */
	final HelpCenterHtml5View html5View;

	Html5WebViewClient(HelpCenterHtml5View html5View) {
		this.html5View = html5View;
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		html5View.subContentIndex = HelpCenterHtml5View.INDEX_SUB;
		html5View.backDepth++;
		view.loadUrl(url);
		// Returns true because loadUrl has already been called here.
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// Closes any open progress dialog first, so it does not stay over the error page.
		if (html5View.progressDialog != null) {
			html5View.progressDialog.cancel();
			html5View.progressDialog = null;
		}
		view.loadUrl("file:///android_asset/html/error.html");
	}
}
