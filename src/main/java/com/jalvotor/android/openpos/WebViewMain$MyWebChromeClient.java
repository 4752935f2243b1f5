package com.jalvotor.android.openpos;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebViewMain$MyWebChromeClient extends WebChromeClient {
   final WebViewMain owner;

   WebViewMain$MyWebChromeClient(WebViewMain owner) {
      this.owner = owner;
   }

   @Override
   public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
      Util.alertInfo(this.owner.mainWindowContainer, message);
      result.confirm();
      return true;
   }
}
