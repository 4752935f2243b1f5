package com.jalvotor.android.reconstruct;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvotor.android.reconstruct.base.BaseActivity;

/**
 * Plain in-app page (terms, statements, shop details): shows the "url" extra in a web view that
 * keeps links inside it, under the "title" extra.
 */
public class WebViewActivity extends BaseActivity {
    WebView webView;

    @Override
    protected void setupViews() {
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setTitle(getIntent().getStringExtra("title"));
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void setupData() {
    }

    @Override
    protected void releaseResources() {
    }
}
