/*
 * Drives page loading for ServiceFragment's web view. When a page starts, the web view is hidden
 * and the progress bar shown; when it finishes, this is reversed. A load error swaps in a bundled
 * error page and sets the fragment's errorShown flag, which a later refresh checks before
 * reloading the home page. When openExternally is set, a clicked link goes to an external app.
 * Otherwise, once requireLogin passes, the link opens in a separate web view activity, and before
 * the first page has finished it also loads in this view.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.observer.UserInfoNotifier;

class PageWebViewClient extends WebViewClient {
    /**
     * Becomes true after the first onPageFinished and is never reset, so only navigation before
     * that point may also load in this web view.
     */
    private boolean isFirstUrlLoaded=false;
    private long startTime;

    private final ServiceFragment owner;

    PageWebViewClient(ServiceFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling makes the WebView abandon the request on any certificate error instead of
        // proceeding.
        handler.cancel();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The bundled error page replaces the failed one; onPageFinished also recognises this URL
        // and sets errorShown again.
        view.loadUrl("file:///android_asset/html/error.html");
        super.onReceivedError(view, errorCode, description, failingUrl);
        owner.errorShown = true;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Any new navigation clears the error flag, so a refresh reloads home only while the error
        // page is the latest thing shown.
        owner.errorShown = false;
        Log.d(owner.logTag, "url="+url);
        // Returning true stops the WebView from loading the URL itself, because the external app
        // handles it.
        if (owner.openExternally) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            owner.getActivity().startActivity(intent);
            return true;
        }

        // When requireLogin is false, nothing opens and control falls to the final return true, so
        // the URL is not loaded either.
        if (UserInfoNotifier.getInstance().requireLogin(owner.getActivity())) {
            Log.d(owner.logTag, " startWebActivity ");
            ActivityUtil.openWebView(owner.getActivity(), url);
            String str = url;
            // Returning false here lets the WebView load the URL in place as well as in the
            // activity just opened.
            if(!isFirstUrlLoaded) {
                return false;
            }else if(!str.startsWith("http")&&!str.startsWith("www")){
                Log.d(owner.logTag, "returning");
            }
        }

        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The null check covers callbacks that arrive while the fragment's webView field is unset;
        // the view stays hidden until onPageFinished shows it.
        if(owner.webView != null){
            owner.webView.setVisibility(View.INVISIBLE);
            owner.progressBar.setVisibility(View.VISIBLE);
        }
        startTime=System.currentTimeMillis();
        AppLog.debug(owner.logTag, "urlStart=" + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Checking the URL here keeps errorShown true once the error page loaded by
        // onReceivedError has rendered.
        if ("file:///android_asset/html/error.html".equals(url)) {
            owner.errorShown = true;
        }
        if(owner.webView != null){
            owner.webView.setVisibility(View.VISIBLE);
            owner.progressBar.setVisibility(View.GONE);
            owner.webView.requestFocus();
            owner.webView.invalidate();

        }
        if(!isFirstUrlLoaded){
            isFirstUrlLoaded=true;
        }

        view.requestFocus();
    }

    @Override
    public void onLoadResource(WebView view, String url) {

        super.onLoadResource(view, url);
    }

}
