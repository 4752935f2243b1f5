/*
 * Sends each link followed in the GroupBuyWindow web view through the app and ties the window's
 * navigation depth and shared progress dialog to page loads. A followed link raises the depth and
 * opens the dialog if none is open, and a finished load or a load error closes it.
 */
package com.jalvotor.android.openpos;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvotor.android.widget.ComonProgressDialog;

class GroupBuyWebViewClient extends WebViewClient {
	final GroupBuyWindow groupBuyWindow;
	GroupBuyWebViewClient(GroupBuyWindow window) {
		this.groupBuyWindow = window;
	}
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
    	// Every path returns true, telling WebView the link is handled, because view.loadUrl below
    	// performs the load itself.
    	boolean result = true;
    	try {
    		groupBuyWindow.subContentIndex = GroupBuyWindow.subContentWeb;
			groupBuyWindow.subPageDepth ++;
			
			// At most one dialog is kept here; a link followed while one is already open reuses
			// it.
			if (groupBuyWindow.progressDialog == null) {
				groupBuyWindow.progressDialog = new ComonProgressDialog(groupBuyWindow.mainWindowContainer, 0);
				groupBuyWindow.progressDialog.setCancelable(true);
				groupBuyWindow.progressDialog.setTitle(groupBuyWindow.mainWindowContainer.getString(R.string.query_title));
				groupBuyWindow.progressDialog.setMessage(groupBuyWindow.mainWindowContainer.getString(R.string.query_content));
				groupBuyWindow.progressDialog.show();
			}
			view.loadUrl(url);
		} catch (Exception e) {
			result = true;
		}
       return result;
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
		if (groupBuyWindow.progressDialog != null) {
			groupBuyWindow.progressDialog.cancel();
			groupBuyWindow.progressDialog = null;
		}
    }
     
    @Override 
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) { 
    	if (groupBuyWindow.progressDialog != null) {
			groupBuyWindow.progressDialog.cancel();
			groupBuyWindow.progressDialog = null;
		}
    	// The failed page is replaced by the bundled error page.
    	view.loadUrl("file:///android_asset/html/error.html"); 
    }
}
