package com.jalvotor.android.reconstruct.activities.homepage;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvotor.android.reconstruct.observer.UserInfoNotifier;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AppLog;

/**
 * Web client of the credit-card tab: links open in the in-app browser once logged in, the page
 * stays hidden behind the progress bar while loading, and a failed load shows the error page and
 * marks the tab for reload ("refreshWebView").
 */
class CreditCardWebViewClient extends WebViewClient {
    private static final String ERROR_PAGE = "file:///android_asset/html/error.html";
    private final CreditCardFragment owner;

    CreditCardWebViewClient(CreditCardFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.loadUrl(ERROR_PAGE);
        owner.needsRefresh = true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppLog.debug(owner.logTag, "url=" + url);
        if (UserInfoNotifier.getInstance().requireLogin(owner.getActivity())) {
            ActivityUtil.openWebView(owner.getActivity(), url);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        owner.webView.setVisibility(View.INVISIBLE);
        owner.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!ERROR_PAGE.equals(url)) {
            owner.loaded = true;
            owner.needsRefresh = false;
        }
        owner.webView.setVisibility(View.VISIBLE);
        owner.progressBar.setVisibility(View.GONE);
    }
}
