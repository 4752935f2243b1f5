package com.jalvotor.android.openpos;

import android.webkit.JavascriptInterface;
import com.jalvotor.android.widget.ComonProgressDialog;

public class WebViewGoodsCar$PayInterface {
   final WebViewGoodsCar owner;

   public WebViewGoodsCar$PayInterface(WebViewGoodsCar owner) {
      this.owner = owner;
   }

   @JavascriptInterface
   public void changeToPayContent(String orderId) {
      this.owner.device.setQueryPreordainOrderID(orderId);
      this.owner.mainWindowContainer.showCancelableProgressDialog(this.owner.mainWindowContainer.getString(2131296311), this.owner.mainWindowContainer.getString(2131296312));
      (new CommunicationThread(this.owner.device, this.owner.mainWindowContainer.handler, 23)).start();
   }

   @JavascriptInterface
   public void closeProgressDialog() {
      if (this.owner.progressDialog != null) {
         this.owner.progressDialog.cancel();
         this.owner.progressDialog = null;
      }

   }

   @JavascriptInterface
   public void showProgressDialog() {
      this.owner.progressDialog = new ComonProgressDialog(this.owner.mainWindowContainer, 0);
      this.owner.progressDialog.setCancelable(true);
      this.owner.progressDialog.setTitle(this.owner.mainWindowContainer.getString(2131296291));
      this.owner.progressDialog.setMessage(this.owner.mainWindowContainer.getString(2131296292));
      this.owner.progressDialog.show();
   }
}
