package com.jalvotor.android.openpos;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvotor.android.widget.ComonProgressDialog;

class WebViewSina$2 extends WebViewClient
{
  final WebViewSina webViewSina;

  WebViewSina$2(WebViewSina webViewSina)
  {
    this.webViewSina = webViewSina;
  }

  public void onPageFinished(WebView view, String url)
  {
    if (this.webViewSina.progressDialog != null)
    {
      this.webViewSina.progressDialog.cancel();
      this.webViewSina.progressDialog = null;
    }
  }

  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    if (this.webViewSina.progressDialog != null)
    {
      this.webViewSina.progressDialog.cancel();
      this.webViewSina.progressDialog = null;
    }
    view.loadUrl("file:///android_asset/html/error.html");
  }

  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    try
    {
      this.webViewSina.subContentIndex = WebViewSina.CONTENT_QQ_TUAN_CAN_GO_BACK;
      this.webViewSina.enterCount = 1 + this.webViewSina.enterCount;
      if (this.webViewSina.progressDialog == null)
      {
        this.webViewSina.progressDialog = new ComonProgressDialog(this.webViewSina.mainWindowContainer, 0);
        this.webViewSina.progressDialog.setCancelable(true);
        this.webViewSina.progressDialog.setTitle(this.webViewSina.mainWindowContainer.getString(2131296291));
        this.webViewSina.progressDialog.setMessage(this.webViewSina.mainWindowContainer.getString(2131296292));
        this.webViewSina.progressDialog.show();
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
