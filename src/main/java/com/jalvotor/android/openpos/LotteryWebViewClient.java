/*
 * Routes lottery page links through the app. The lottery home page puts the window in a no-back
 * state, and every other page counts as a sub-page. A loading dialog covers each load until it
 * finishes or fails.
 */
package com.jalvotor.android.openpos;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvotor.android.widget.ComonProgressDialog;

class LotteryWebViewClient extends WebViewClient {
    final WebViewLottery owner;

    LotteryWebViewClient(WebViewLottery p0) {
        owner = p0;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // Reaching the home page sets the no-back state without counting a level.
            if (url.startsWith("http://app.shop.example:88/caipiao/home_caipiao.html")) {
                owner.subContentIndex = owner.CONTENT_QQ_TUAN_CANNOT_GO_BACK;
            } else {
                owner.subContentIndex = owner.CONTENT_QQ_TUAN_CAN_GO_BACK;
                owner.enterCount++;
                // nCountCaipiao counts sub-pages only while bMore is set.
                if (owner.bMore) {
                    owner.nCountCaipiao++;
                }
            }
            if (owner.progressDialog == null) {
                owner.progressDialog = new ComonProgressDialog(owner.mainWindowContainer, 0);
                owner.progressDialog.setCancelable(true);
                owner.progressDialog.setTitle(owner.mainWindowContainer.getString(R.string.query_title));
                owner.progressDialog.setMessage(owner.mainWindowContainer.getString(R.string.query_content));
                owner.progressDialog.show();
            }
            view.loadUrl(url);
        } catch (Exception e) {
        }
        // Any exception in the block is dropped and true is still returned, so in that case the
        // WebView never loads the URL by itself.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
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
        // A bundled error page replaces the failed one.
        view.loadUrl("file:///android_asset/html/error.html");
    }
}
