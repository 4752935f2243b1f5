package com.jalvotor.android.openpos;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebViewSina$MyWebChromeClient extends WebChromeClient
{
  final WebViewSina webViewSina;

  WebViewSina$MyWebChromeClient(WebViewSina webViewSina)
  {
    this.webViewSina = webViewSina;
  }

  public boolean onJsAlert(WebView view, String url, String message, JsResult result)
  {
    Util.alertInfo(this.webViewSina.mainWindowContainer, message);
    result.confirm();
    return true;
  }
}
