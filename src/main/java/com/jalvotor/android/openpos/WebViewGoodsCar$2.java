package com.jalvotor.android.openpos;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvotor.android.widget.ComonProgressDialog;

class WebViewGoodsCar$2 extends WebViewClient {
   final WebViewGoodsCar owner;

   WebViewGoodsCar$2(WebViewGoodsCar owner) {
      this.owner = owner;
   }

   // Every link is opened inside the web view and counts as one more page to go back from.
   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      this.owner.subContentIndex = WebViewGoodsCar.CONTENT_CAN_GO_BACK;
      this.owner.enterCount++;

      if (this.owner.progressDialog == null) {
         this.owner.progressDialog = new ComonProgressDialog(this.owner.mainWindowContainer, 0);
         this.owner.progressDialog.setCancelable(true);
         this.owner.progressDialog.setTitle(this.owner.mainWindowContainer.getString(2131296291));
         this.owner.progressDialog.setMessage(this.owner.mainWindowContainer.getString(2131296292));
         this.owner.progressDialog.show();
      }

      view.loadUrl(url);
      return true;
   }

   @Override
   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      if (this.owner.progressDialog != null) {
         this.owner.progressDialog.cancel();
         this.owner.progressDialog = null;
      }

      view.loadUrl("file:///android_asset/html/error.html");
   }

   @Override
   public void onPageFinished(WebView view, String url) {
      if (this.owner.progressDialog != null) {
         this.owner.progressDialog.cancel();
         this.owner.progressDialog = null;
      }

   }
}
