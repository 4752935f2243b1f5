/*
 * Sends each link followed in the TencentShareWindow web view through the app and ties the
 * window's navigation depth and shared progress dialog to page loads. A followed link raises the
 * depth and opens the dialog if none is open, and a finished load or a load error closes it.
 */
package com.jalvotor.android.openpos;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvotor.android.widget.ComonProgressDialog;

class TencentShareWebViewClient extends WebViewClient {
	final TencentShareWindow shareWindow;
	TencentShareWebViewClient(TencentShareWindow window) {
		this.shareWindow = window;
	}
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
    	// Every path returns true, so WebView leaves the load to view.loadUrl below.
    	boolean result = true;
    	try {
    		shareWindow.subContentIndex = TencentShareWindow.subContentWeb;
			shareWindow.subPageDepth ++;
			
			// At most one dialog is kept here; a link followed while one is open reuses it.
			if (shareWindow.progressDialog == null) {
				shareWindow.progressDialog = new ComonProgressDialog(shareWindow.mainWindowContainer, 0);
				shareWindow.progressDialog.setCancelable(true);
				shareWindow.progressDialog.setTitle(shareWindow.mainWindowContainer.getString(R.string.query_title));
				shareWindow.progressDialog.setMessage(shareWindow.mainWindowContainer.getString(R.string.query_content));
				shareWindow.progressDialog.show();
			}
			view.loadUrl(url);
		} catch (Exception e) {
			result = true;
		}
       return result;
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
		if (shareWindow.progressDialog != null) {
			shareWindow.progressDialog.cancel();
			shareWindow.progressDialog = null;
		}
    }
     
    @Override 
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) { 
    	if (shareWindow.progressDialog != null) {
			shareWindow.progressDialog.cancel();
			shareWindow.progressDialog = null;
		}
    	// The failed page is replaced by the bundled error page.
    	view.loadUrl("file:///android_asset/html/error.html"); 
    }
}
