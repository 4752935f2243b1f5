/*
 * Hosts a share page in a WebView whose script, through the object named payInterface, asks for
 * partner pages or an order payment. A getUrl call sets the store application ID on device,
 * prepares strCallToMachParam in initParameter and starts a CommunicationThread for window 96. Its
 * result returns through handleCommand to call, and setParameter then builds a URL from the token,
 * ID and user name on device. A window 23 query started by changeToPayContent leads to window
 * state 5 or an alert. PageClient, doSubContentBack and the bridge share enterCount,
 * subContentIndex and progressDialog, keeping back navigation and the loading dialog in step with
 * the page.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class WebViewTencent extends TabContent
{
  /**
   * State values for subContentIndex: 0 lets the container handle back, 1 means the WebView still
   * has counted pages to go back through.
   */
  public static int CONTENT_QQ_TUAN_CANNOT_GO_BACK = 0;
  public static int CONTENT_QQ_TUAN_CAN_GO_BACK = 1;
  String applicationId;
  /**
   * Count of link loads made through PageClient and not yet undone; doSubContentBack never lets it
   * drop below zero.
   */
  int enterCount;
  String goodsAmount;
  String goodsDetail;
  String goodsName;
  String goodsProvider;
  /**
   * Empty means the general partner page; set by the getUrl2 overloads before the request thread
   * starts.
   */
  String lotteryCode = "";
  /**
   * The fields from machId to goodsProvider are written together by changeToPayContent; only
   * orderId is read back in this file.
   */
  String machId;
  String machOrderId;
  String orderId;
  String payAmount;
  /**
   * Opened by link clicks or the page bridge and closed by page finish, load error or the bridge;
   * null means none is being tracked.
   */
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
    // The layout resource ID is passed straight to TabContent.
    super(context, container, 2130903414);
  }

  /**
   * Result 0 means the window 96 request succeeded, so the partner URL can be built; any other
   * code shows the bundled error page.
   */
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
      // Only a successful order query moves the container to window state 5.
      this.mainWindowContainer.changeToWindowState(5, true);
      return;
    }
    // Failure shows the device's error message joined to its tip.
    Util.alertInfo(this.mainWindowContainer, this.device.error_msg + this.device.error_tip);
  }

  /**
   * Must run before the window 96 thread starts, since it writes the parameter that thread needs
   * for the chosen store ID.
   */
  final void initParameter()
  {
    if ("100010".equals(this.device.getStoreApplicationID()))
      this.device.strCallToMachParam = ("coopid=YOUR_COOP_ID&partner_username=" + this.device.userName);
    // Acts as an early return: any ID other than 100080 leaves here, so 100010 keeps the value
    // just set and unknown IDs change nothing.
    while (!"100080".equals(this.device.getStoreApplicationID()))
      return;
    this.device.strCallToMachParam = ("partner_id=YOUR_PARTNER_ID&partner_username=" + this.device.userName);
  }

  /**
   * Picks the URL from the store application ID still held by device when the result arrives;
   * exceptions while building or loading are swallowed and the page is left as it was.
   */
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
        // Null and empty codes both fall to the general partner_con page.
        if ((this.lotteryCode != null) && (!"".equals(this.lotteryCode)))
        {
          // Example: code "200" opens partner_lot.jsp with lottery_code=200, while a code such as
          // "101" uses the second host's lot action.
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
    // Trace: two link clicks give enterCount 2; the first back leaves 1 and state 1, the second
    // hits 0 and sets state 0.
    if (this.webview.canGoBack())
    {
      this.enterCount -= 1;
      this.subContentIndex = CONTENT_QQ_TUAN_CAN_GO_BACK;
      this.webview.goBack();
      // Pages the count did not record can still be in history, so the value is clamped at zero.
      if (this.enterCount <= 0)
      {
        this.enterCount = 0;
        this.subContentIndex = CONTENT_QQ_TUAN_CANNOT_GO_BACK;
      }
    }
    else
    {
      // No WebView history remains, so the next back press is left to the container.
      this.subContentIndex = CONTENT_QQ_TUAN_CANNOT_GO_BACK;
    }
  }

  /**
   * command names which request finished and result is its code. Only 96 and 23 are handled; other
   * values return at once.
   */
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
    // Reached only from case 23, which runs off the end of the switch to this call.
    handleQueryNetPreordainOrderCommand(result);
  }

  public void initWindow()
  {
    // A fresh page load starts with no counted navigations.
    this.enterCount = 0;
    ((TopBar)this.mainWindowContainer.findViewById(2131165197)).setTopBarClickListener(new BackButtonListener(this));
    this.webview = ((WebView)this.mainWindowContainer.findViewById(2131166435));
    // Needed for the page script to call the payInterface bridge added next.
    this.webview.getSettings().setJavaScriptEnabled(true);
    this.webview.addJavascriptInterface(new PayInterface(this), "payInterface");
    this.webview.setWebChromeClient(new MyWebChromeClient(this));
    this.webview.requestFocus();
    this.webview.setVerticalScrollBarEnabled(true);
    this.webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    // This client keeps enterCount and the dialog in step with page loads.
    this.webview.setWebViewClient(new PageClient(this));
    this.subContentIndex = CONTENT_QQ_TUAN_CANNOT_GO_BACK;
    this.textViewTitle = ((TextView)this.mainWindowContainer.findViewById(2131165817));
    this.textViewTitle.setText("分享给好友");
    // Start page; it triggers every later request through the bridge.
    this.webview.loadUrl("http://manager.lottery-portal.example:88/weibo/tencent.html");
  }

  /**
   * The left top bar button passes back handling to the container; the right buttons have no
   * action.
   */
  static class BackButtonListener
    implements TopBarClickListener
  {
    final WebViewTencent webViewTencent;

    BackButtonListener(WebViewTencent webViewTencent)
    {
      this.webViewTencent = webViewTencent;
    }

    public void leftBtnClick()
    {
      this.webViewTencent.mainWindowContainer.backButton();
    }

    public void rightBtn1Click()
    {
    }

    public void rightBtn2Click()
    {
    }
  }

  static class PageClient extends WebViewClient
  {
    final WebViewTencent webViewTencent;

    PageClient(WebViewTencent webViewTencent)
    {
      this.webViewTencent = webViewTencent;
    }

    /**
     * Closes the dialog once any load completes, whether a link click or the bridge opened it.
     */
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
      // Every load error ends on the bundled error page.
      view.loadUrl("file:///android_asset/html/error.html");
    }

    /**
     * Loads the URL in this same WebView and returns true, so every followed link stays inside it
     * and is counted for back handling.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      try
      {
        this.webViewTencent.subContentIndex = WebViewTencent.CONTENT_QQ_TUAN_CAN_GO_BACK;
        this.webViewTencent.enterCount = 1 + this.webViewTencent.enterCount;
        // Reuses a dialog already shown by the bridge instead of opening a second one.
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
      // Reached only when the try block throws; the navigation is still reported as handled.
      return true;
    }
  }

  static final class MyWebChromeClient extends WebChromeClient
  {
    final WebViewTencent webViewTencent;

    MyWebChromeClient(WebViewTencent webViewTencent)
    {
      this.webViewTencent = webViewTencent;
    }

    /**
     * Shows the page alert natively and confirms it at once, so the script continues without
     * waiting for the user.
     */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result)
    {
      Util.alertInfo(this.webViewTencent.mainWindowContainer, message);
      result.confirm();
      return true;
    }
  }

  /**
   * Bridge methods the page calls as payInterface.*; they run on the WebView's bridge thread, so
   * dialog changes go through runOnUiThread.
   */
  public static class PayInterface
  {
    final WebViewTencent webViewTencent;

    public PayInterface(WebViewTencent webViewTencent)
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
      // The order ID must be on device before the query thread starts, since the thread works from
      // device.
      this.webViewTencent.device.setQueryPreordainOrderID(this.webViewTencent.orderId);
      this.webViewTencent.mainWindowContainer.showCancelableProgressDialog(this.webViewTencent.mainWindowContainer.getString(2131296311), this.webViewTencent.mainWindowContainer.getString(2131296312));
      // Answers via the container handler as window 23 into handleCommand.
      new CommunicationThread(this.webViewTencent.device, this.webViewTencent.mainWindowContainer.handler, 23).start();
    }

    @JavascriptInterface
    public void closeProgressDialog()
    {
      this.webViewTencent.mainWindowContainer.runOnUiThread(new Runnable()
      {
        public void run()
        {
          if (webViewTencent.progressDialog != null)
          {
            webViewTencent.progressDialog.cancel();
            webViewTencent.progressDialog = null;
          }
        }
      });
    }

    @JavascriptInterface
    public void getUrl1()
    {
      // This store ID decides the parameter written by initParameter and the URL later built in
      // setParameter.
      this.webViewTencent.device.setStoreApplicationID("100010");
      showProgressDialog();
      this.webViewTencent.initParameter();
      new CommunicationThread(this.webViewTencent.device, this.webViewTencent.mainWindowContainer.handler, 96).start();
    }

    @JavascriptInterface
    public void getUrl2()
    {
      // Reset so a code from an earlier call does not select a lottery page.
      this.webViewTencent.lotteryCode = "";
      this.webViewTencent.device.setStoreApplicationID("100080");
      showProgressDialog();
      this.webViewTencent.initParameter();
      new CommunicationThread(this.webViewTencent.device, this.webViewTencent.mainWindowContainer.handler, 96).start();
    }

    @JavascriptInterface
    public void getUrl2(String lotteryCode)
    {
      // A null or empty code here behaves like the no-argument overload.
      this.webViewTencent.lotteryCode = lotteryCode;
      this.webViewTencent.device.setStoreApplicationID("100080");
      showProgressDialog();
      this.webViewTencent.initParameter();
      new CommunicationThread(this.webViewTencent.device, this.webViewTencent.mainWindowContainer.handler, 96).start();
    }

    @JavascriptInterface
    public void showProgressDialog()
    {
      this.webViewTencent.mainWindowContainer.runOnUiThread(new Runnable()
      {
        public void run()
        {
          if (webViewTencent.progressDialog != null)
          {
            webViewTencent.progressDialog.cancel();
          }
          webViewTencent.progressDialog = new ComonProgressDialog(webViewTencent.mainWindowContainer, 0);
          webViewTencent.progressDialog.setCancelable(true);
          webViewTencent.progressDialog.setTitle(webViewTencent.mainWindowContainer.getString(2131296291));
          webViewTencent.progressDialog.setMessage(webViewTencent.mainWindowContainer.getString(2131296292));
          webViewTencent.progressDialog.show();
        }
      });
    }
  }
}
