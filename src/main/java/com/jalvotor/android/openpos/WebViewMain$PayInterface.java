package com.jalvotor.android.openpos;

import android.webkit.JavascriptInterface;
import com.jalvotor.android.widget.ComonProgressDialog;

public class WebViewMain$PayInterface {
   final WebViewMain owner;

   public WebViewMain$PayInterface(WebViewMain owner) {
      this.owner = owner;
   }

   @JavascriptInterface
   public void changeToPayContent(String machId, String applicationId, String machOrderId, String orderId, String transferAmount, String goodsAmount, String payAmount, String goodsName, String goodsDetail, String goodsProvider) {
      this.owner.machId = machId;
      this.owner.applicationId = applicationId;
      this.owner.machOrderId = machOrderId;
      this.owner.orderId = orderId;
      this.owner.transferAmount = transferAmount;
      this.owner.goodsAmount = goodsAmount;
      this.owner.payAmount = payAmount;
      this.owner.goodsName = goodsName;
      this.owner.goodsDetail = goodsDetail;
      this.owner.goodsProvider = goodsProvider;
      this.owner.device.setQueryPreordainOrderID(this.owner.orderId);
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
   public String getToken() {
      return this.owner.device.userName;
   }

   @JavascriptInterface
   public String getUserName() {
      return this.owner.device.userName;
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
