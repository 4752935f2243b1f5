/*
 * WebViewClient for MoreWebView that keeps link navigation inside the view and sets
 * subContentIndex to INDEX_DEFAULT or INDEX_BACK for each new page. It also shows a cancelable
 * progress dialog while a page loads. The dialog is created only if none exists and is cancelled
 * and cleared when a page finishes or fails. MoreWebViewLoadUrlClickListener uses the same dialog
 * field.
 */
package com.jalvotor.android.openpos;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvotor.android.widget.ComonProgressDialog;
import com.ixdevo.android.leshua.Device;

class MoreWebViewClient extends WebViewClient {

	final MoreWebView webView;

	MoreWebViewClient(MoreWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			// Login pages always get INDEX_DEFAULT. In the isWeiboPage case, INDEX_DEFAULT applies
			// only to Device.WEIBO_URL with or without a trailing slash. Any other page gets
			// INDEX_BACK and adds one to backCount per navigation.
			if (webView.isLoginPage) {
				webView.subContentIndex = MoreWebView.INDEX_DEFAULT;
			} else if (webView.isWeiboPage) {
				if (url.equals(Device.WEIBO_URL) || url.equals(Device.WEIBO_URL + "/")) {
					webView.subContentIndex = MoreWebView.INDEX_DEFAULT;
				} else {
					webView.subContentIndex = MoreWebView.INDEX_BACK;
				}
			} else {
				webView.subContentIndex = MoreWebView.INDEX_BACK;
				webView.backCount += 1;
			}
			if (webView.progressDialog == null) {
				webView.progressDialog = new ComonProgressDialog(webView.mainWindowContainer, 0);
				webView.progressDialog.setCancelable(true);
				webView.progressDialog.setTitle(webView.mainWindowContainer.getString(R.string.query_title));
				webView.progressDialog.setMessage(webView.mainWindowContainer.getString(R.string.query_content));
				webView.progressDialog.show();
			}
			// Returning true tells the WebView the load was handled here; if anything above
			// throws, false lets the WebView load the URL itself.
			view.loadUrl(url);
			return true;
		} catch (Exception error) {
		}
		return false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (webView.progressDialog != null) {
			webView.progressDialog.cancel();
			webView.progressDialog = null;
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (webView.progressDialog != null) {
			webView.progressDialog.cancel();
			webView.progressDialog = null;
		}
		// On failure the page is replaced with the error page bundled in the app assets.
		view.loadUrl("file:///android_asset/html/error.html");
	}
}
