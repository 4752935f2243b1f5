package com.jalvotor.android.openpos;

import android.webkit.JavascriptInterface;
import com.jalvotor.android.widget.ComonProgressDialog;

public class WebViewSina$PayInterface
{
  final WebViewSina webViewSina;

  public WebViewSina$PayInterface(WebViewSina webViewSina)
  {
    this.webViewSina = webViewSina;
  }

  @JavascriptInterface
  public void changeToPayContent(String machId, String applicationId, String machOrderId, String orderId, String transferAmount, String goodsAmount, String payAmount, String goodsName, String goodsDetail, String goodsProvider)
  {
    this.webViewSina.machId = machId;
    this.webViewSina.applicationId = applicationId;
    this.webViewSina.machOrderId = machOrderId;
    this.webViewSina.orderId = orderId;
    this.webViewSina.transferAmount = transferAmount;
    this.webViewSina.goodsAmount = goodsAmount;
    this.webViewSina.payAmount = payAmount;
    this.webViewSina.goodsName = goodsName;
    this.webViewSina.goodsDetail = goodsDetail;
    this.webViewSina.goodsProvider = goodsProvider;
    this.webViewSina.device.setQueryPreordainOrderID(this.webViewSina.orderId);
    this.webViewSina.mainWindowContainer.showCancelableProgressDialog(this.webViewSina.mainWindowContainer.getString(2131296311), this.webViewSina.mainWindowContainer.getString(2131296312));
    new CommunicationThread(this.webViewSina.device, this.webViewSina.mainWindowContainer.handler, 23).start();
  }

  @JavascriptInterface
  public void closeProgressDialog()
  {
    if (this.webViewSina.progressDialog != null)
    {
      this.webViewSina.progressDialog.cancel();
      this.webViewSina.progressDialog = null;
    }
  }

  @JavascriptInterface
  public void getUrl1()
  {
    this.webViewSina.device.setStoreApplicationID("100010");
    showProgressDialog();
    this.webViewSina.initParameter();
    new CommunicationThread(this.webViewSina.device, this.webViewSina.mainWindowContainer.handler, 96).start();
  }

  @JavascriptInterface
  public void getUrl2()
  {
    this.webViewSina.lotteryCode = "";
    this.webViewSina.device.setStoreApplicationID("100080");
    showProgressDialog();
    this.webViewSina.initParameter();
    new CommunicationThread(this.webViewSina.device, this.webViewSina.mainWindowContainer.handler, 96).start();
  }

  @JavascriptInterface
  public void getUrl2(String lotteryCode)
  {
    this.webViewSina.lotteryCode = lotteryCode;
    this.webViewSina.device.setStoreApplicationID("100080");
    showProgressDialog();
    this.webViewSina.initParameter();
    new CommunicationThread(this.webViewSina.device, this.webViewSina.mainWindowContainer.handler, 96).start();
  }

  @JavascriptInterface
  public void showProgressDialog()
  {
    this.webViewSina.progressDialog = new ComonProgressDialog(this.webViewSina.mainWindowContainer, 0);
    this.webViewSina.progressDialog.setCancelable(true);
    this.webViewSina.progressDialog.setTitle(this.webViewSina.mainWindowContainer.getString(2131296291));
    this.webViewSina.progressDialog.setMessage(this.webViewSina.mainWindowContainer.getString(2131296292));
    this.webViewSina.progressDialog.show();
  }
}
