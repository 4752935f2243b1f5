package com.jalvotor.android.openpos;

import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class WebViewTencent extends TabContent
{
  public static int CONTENT_QQ_TUAN_CANNOT_GO_BACK = 0;
  public static int CONTENT_QQ_TUAN_CAN_GO_BACK = 1;
  String applicationId;
  int enterCount;
  String goodsAmount;
  String goodsDetail;
  String goodsName;
  String goodsProvider;
  String lotteryCode = "";
  String machId;
  String machOrderId;
  String orderId;
  String payAmount;
  ComonProgressDialog progressDialog;
  private String title1 = "";
  private String title2 = "";
  private TextView textViewTitle;
  String transferAmount;
  private String url1 = "";
  private String url2 = "";
  private WebView webview;

  public WebViewTencent(Context context, MainWindowContainer container)
  {
    super(context, container, 2130903414);
  }

  private void call(int result)
  {
    if (result == 0)
    {
      setParameter();
      return;
    }
    this.webview.loadUrl("file:///android_asset/html/error.html");
  }

  private void handleQueryNetPreordainOrderCommand(int result)
  {
    if (result == 0)
    {
      this.mainWindowContainer.changeToWindowState(5, true);
      return;
    }
    Util.alertInfo(this.mainWindowContainer, this.device.error_msg + this.device.error_tip);
  }

  final void initParameter()
  {
    if ("100010".equals(this.device.getStoreApplicationID()))
      this.device.strCallToMachParam = ("coopid=YOUR_COOP_ID&partner_username=" + this.device.userName);
    while (!"100080".equals(this.device.getStoreApplicationID()))
      return;
    this.device.strCallToMachParam = ("partner_id=YOUR_PARTNER_ID&partner_username=" + this.device.userName);
  }

  private void setParameter()
  {
    if ("100010".equals(this.device.getStoreApplicationID()))
    {
      try
      {
        this.title1 = "500WAN彩票";
        this.url1 = ("http://3g.500wan.com/hz/login?sign=" + this.device.strCallToMachToken + "&id=" + this.device.strCallToMachID + "&coopid=YOUR_COOP_ID&partner_username=" + this.device.userName);
        this.webview.loadUrl(this.url1);
      }
      catch (Exception e)
      {
      }
    }
    else if ("100080".equals(this.device.getStoreApplicationID()))
    {
      try
      {
        this.title2 = "中彩票";
        if ((this.lotteryCode != null) && (!"".equals(this.lotteryCode)))
        {
          if ("200".equals(this.lotteryCode))
            this.url2 = ("http://app.lottery-portal.example:88/lottery/partner_lot.jsp?lottery_code=" + this.lotteryCode + "&sign=" + this.device.strCallToMachToken + "&id=" + this.device.strCallToMachID + "&partner_id=YOUR_PARTNER_ID&partner_username=" + this.device.userName);
          else
            this.url2 = ("http://wap.zch168.com/leshua_lot.action?lottery_code=" + this.lotteryCode + "&sign=" + this.device.strCallToMachToken + "&id=" + this.device.strCallToMachID + "&partner_id=YOUR_PARTNER_ID&partner_username=" + this.device.userName);
        }
        else
        {
          this.url2 = ("http://app.lottery-portal.example:88/lottery/partner_con.jsp?sign=" + this.device.strCallToMachToken + "&id=" + this.device.strCallToMachID + "&partner_id=YOUR_PARTNER_ID&partner_username=" + this.device.userName);
        }
        this.webview.loadUrl(this.url2);
      }
      catch (Exception e)
      {
      }
    }
  }

  public void doSubContentBack()
  {
    if (this.webview.canGoBack())
    {
      this.enterCount -= 1;
      this.subContentIndex = CONTENT_QQ_TUAN_CAN_GO_BACK;
      this.webview.goBack();
      if (this.enterCount <= 0)
      {
        this.enterCount = 0;
        this.subContentIndex = CONTENT_QQ_TUAN_CANNOT_GO_BACK;
      }
    }
    else
    {
      this.subContentIndex = CONTENT_QQ_TUAN_CANNOT_GO_BACK;
    }
  }

  public void handleCommand(int command, int result)
  {
    switch (command)
    {
    default:
      return;
    // result of the call-to-merchant request
    case 96:
      call(result);
      return;
    // result of the preordained order query
    case 23:
    }
    handleQueryNetPreordainOrderCommand(result);
  }

  public void initWindow()
  {
    this.enterCount = 0;
    ((TopBar)this.mainWindowContainer.findViewById(2131165197)).setTopBarClickListener(new WebViewTencent$1(this));
    this.webview = ((WebView)this.mainWindowContainer.findViewById(2131166435));
    this.webview.getSettings().setJavaScriptEnabled(true);
    this.webview.addJavascriptInterface(new WebViewTencent$PayInterface(this), "payInterface");
    this.webview.setWebChromeClient(new WebViewTencent$MyWebChromeClient(this));
    this.webview.requestFocus();
    this.webview.setVerticalScrollBarEnabled(true);
    this.webview.setScrollBarStyle(33554432);
    this.webview.setWebViewClient(new WebViewTencent$2(this));
    this.subContentIndex = CONTENT_QQ_TUAN_CANNOT_GO_BACK;
    this.textViewTitle = ((TextView)this.mainWindowContainer.findViewById(2131165817));
    this.textViewTitle.setText("分享给好友");
    this.webview.loadUrl("http://manager.lottery-portal.example:88/weibo/tencent.html");
  }
}
