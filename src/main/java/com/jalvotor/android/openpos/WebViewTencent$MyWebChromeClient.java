package com.jalvotor.android.openpos;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebViewTencent$MyWebChromeClient extends WebChromeClient
{
  final WebViewTencent webViewTencent;

  WebViewTencent$MyWebChromeClient(WebViewTencent webViewTencent)
  {
    this.webViewTencent = webViewTencent;
  }

  public boolean onJsAlert(WebView view, String url, String message, JsResult result)
  {
    Util.alertInfo(this.webViewTencent.mainWindowContainer, message);
    result.confirm();
    return true;
  }
}
