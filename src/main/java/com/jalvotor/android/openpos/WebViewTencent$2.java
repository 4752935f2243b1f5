package com.jalvotor.android.openpos;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvotor.android.widget.ComonProgressDialog;

class WebViewTencent$2 extends WebViewClient
{
  final WebViewTencent webViewTencent;

  WebViewTencent$2(WebViewTencent webViewTencent)
  {
    this.webViewTencent = webViewTencent;
  }

  public void onPageFinished(WebView view, String url)
  {
    if (this.webViewTencent.progressDialog != null)
    {
      this.webViewTencent.progressDialog.cancel();
      this.webViewTencent.progressDialog = null;
    }
  }

  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    if (this.webViewTencent.progressDialog != null)
    {
      this.webViewTencent.progressDialog.cancel();
      this.webViewTencent.progressDialog = null;
    }
    view.loadUrl("file:///android_asset/html/error.html");
  }

  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    try
    {
      this.webViewTencent.subContentIndex = WebViewTencent.CONTENT_QQ_TUAN_CAN_GO_BACK;
      this.webViewTencent.enterCount = 1 + this.webViewTencent.enterCount;
      if (this.webViewTencent.progressDialog == null)
      {
        this.webViewTencent.progressDialog = new ComonProgressDialog(this.webViewTencent.mainWindowContainer, 0);
        this.webViewTencent.progressDialog.setCancelable(true);
        this.webViewTencent.progressDialog.setTitle(this.webViewTencent.mainWindowContainer.getString(2131296291));
        this.webViewTencent.progressDialog.setMessage(this.webViewTencent.mainWindowContainer.getString(2131296292));
        this.webViewTencent.progressDialog.show();
      }
      view.loadUrl(url);
      return true;
    }
    catch (Exception e)
    {
    }
    return true;
  }
}
