package com.jalvotor.android.openpos;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link followed in a WebView inside that same view. It loads the URL there and returns
 * true, so the system does not hand the link to another app.
 */
class ReadmeWebViewClient extends WebViewClient {
    final BaseWindow owner;

    ReadmeWebViewClient(final BaseWindow owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
