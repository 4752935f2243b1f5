/*
 * Routes every link followed in WebViewPage through the app. URLs starting with the owner's
 * urlPrefix count as the top level and others as sub-pages. A shared loading dialog covers each
 * load until it finishes or fails.
 */
package com.jalvotor.android.openpos;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvotor.android.widget.ComonProgressDialog;

class WebViewPageClient extends WebViewClient {
    final WebViewPage owner;

    WebViewPageClient(WebViewPage p0) {
        owner = p0;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // Example: with urlPrefix 'a/', the URL 'a/list' resets to no-back without counting,
            // while 'b/x' adds one to enterCount.
            if(url.startsWith(owner.urlPrefix)) {
                owner.subContentIndex = owner.CONTENT_NO_BACK;
            }
            else {
                owner.subContentIndex = owner.CONTENT_CAN_GO_BACK;
                owner.enterCount++;
            }
            if(owner.progressDialog == null) {
                owner.progressDialog = new ComonProgressDialog(owner.mainWindowContainer, 0);
                owner.progressDialog.setCancelable(true);
                owner.progressDialog.setTitle(owner.mainWindowContainer.getString(R.string.query_title));
                owner.progressDialog.setMessage(owner.mainWindowContainer.getString(R.string.query_content));
                owner.progressDialog.show();
            }
            view.loadUrl(url);

        }
        catch(Exception e) {
        }
        // Exceptions are dropped and true is still returned, so the WebView does not load the URL
        // on its own.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String s) {
        if (owner.progressDialog != null) {
            owner.progressDialog.cancel();
            owner.progressDialog = null;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (owner.progressDialog != null) {
            owner.progressDialog.cancel();
            owner.progressDialog = null;
        }
        // A bundled error page takes the failed page's place.
        view.loadUrl("file:///android_asset/html/error.html");
    }
}
