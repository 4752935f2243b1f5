package com.jalvotor.android.openpos;

import android.webkit.JavascriptInterface;
import com.jalvotor.android.widget.ComonProgressDialog;

public class WebViewTencent$PayInterface
{
  final WebViewTencent webViewTencent;

  public WebViewTencent$PayInterface(WebViewTencent webViewTencent)
  {
    this.webViewTencent = webViewTencent;
  }

  @JavascriptInterface
  public void changeToPayContent(String machId, String applicationId, String machOrderId, String orderId, String transferAmount, String goodsAmount, String payAmount, String goodsName, String goodsDetail, String goodsProvider)
  {
    this.webViewTencent.machId = machId;
    this.webViewTencent.applicationId = applicationId;
    this.webViewTencent.machOrderId = machOrderId;
    this.webViewTencent.orderId = orderId;
    this.webViewTencent.transferAmount = transferAmount;
    this.webViewTencent.goodsAmount = goodsAmount;
    this.webViewTencent.payAmount = payAmount;
    this.webViewTencent.goodsName = goodsName;
    this.webViewTencent.goodsDetail = goodsDetail;
    this.webViewTencent.goodsProvider = goodsProvider;
    this.webViewTencent.device.setQueryPreordainOrderID(this.webViewTencent.orderId);
    this.webViewTencent.mainWindowContainer.showCancelableProgressDialog(this.webViewTencent.mainWindowContainer.getString(2131296311), this.webViewTencent.mainWindowContainer.getString(2131296312));
    new CommunicationThread(this.webViewTencent.device, this.webViewTencent.mainWindowContainer.handler, 23).start();
  }

  @JavascriptInterface
  public void closeProgressDialog()
  {
    if (this.webViewTencent.progressDialog != null)
    {
      this.webViewTencent.progressDialog.cancel();
      this.webViewTencent.progressDialog = null;
    }
  }

  @JavascriptInterface
  public void getUrl1()
  {
    this.webViewTencent.device.setStoreApplicationID("100010");
    showProgressDialog();
    this.webViewTencent.initParameter();
    new CommunicationThread(this.webViewTencent.device, this.webViewTencent.mainWindowContainer.handler, 96).start();
  }

  @JavascriptInterface
  public void getUrl2()
  {
    this.webViewTencent.lotteryCode = "";
    this.webViewTencent.device.setStoreApplicationID("100080");
    showProgressDialog();
    this.webViewTencent.initParameter();
    new CommunicationThread(this.webViewTencent.device, this.webViewTencent.mainWindowContainer.handler, 96).start();
  }

  @JavascriptInterface
  public void getUrl2(String lotteryCode)
  {
    this.webViewTencent.lotteryCode = lotteryCode;
    this.webViewTencent.device.setStoreApplicationID("100080");
    showProgressDialog();
    this.webViewTencent.initParameter();
    new CommunicationThread(this.webViewTencent.device, this.webViewTencent.mainWindowContainer.handler, 96).start();
  }

  @JavascriptInterface
  public void showProgressDialog()
  {
    this.webViewTencent.progressDialog = new ComonProgressDialog(this.webViewTencent.mainWindowContainer, 0);
    this.webViewTencent.progressDialog.setCancelable(true);
    this.webViewTencent.progressDialog.setTitle(this.webViewTencent.mainWindowContainer.getString(2131296291));
    this.webViewTencent.progressDialog.setMessage(this.webViewTencent.mainWindowContainer.getString(2131296292));
    this.webViewTencent.progressDialog.show();
  }
}
