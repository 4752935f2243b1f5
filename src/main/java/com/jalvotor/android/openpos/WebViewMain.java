/*
 * Shows a web page chosen at run time inside tab content and lets its script start a pre-ordered
 * order flow. initWindow loads device.currentWebViewUrl once and clears it. The constructor's URL
 * is never loaded here; PageClient only uses it as a prefix for top-level pages. Script calls
 * PayInterface.changeToPayContent with the order fields, which starts command 23. Its reply in
 * handleCommand opens the net pre-ordain order window. enterCount, subContentIndex and the single
 * progressDialog are shared with the nested clients to track back navigation and loading.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class WebViewMain extends TabContent {
   /**
    * Values stored in subContentIndex: 0 when back should leave this content, 1 while the web view
    * has pages of its own to return through.
    */
   public static int CONTENT_QQ_TUAN_CANNOT_GO_BACK = 0;
   public static int CONTENT_QQ_TUAN_CAN_GO_BACK = 1;
   /**
    * This and the order fields below are filled by changeToPayContent; of them only orderId is
    * passed on, to the device.
    */
   String applicationId;
   /**
    * Link navigations to pages outside mUrl since initWindow; doSubContentBack lowers it and
    * clamps it at zero.
    */
   int enterCount;
   String goodsAmount;
   String goodsDetail;
   String goodsName;
   String goodsProvider;
   String machId;
   String machOrderId;
   /**
    * Prefix that marks top-level pages in shouldOverrideUrlLoading; stays empty unless the
    * constructor sets it.
    */
   String mUrl = "";
   String orderId;
   String payAmount;
   /**
    * Null means no loading dialog is showing; every dismissing path nulls it.
    */
   ComonProgressDialog progressDialog;
   private String title = "";
   private TextView textViewTitle;
   String transferAmount;
   private WebView webview;

   public WebViewMain(Context context, MainWindowContainer container, String url) {
      super(context, container, 2130903415);
      this.mUrl = url;
   }

   /**
    * On success a logged-in user goes straight to the pre-ordain order window; otherwise that
    * window is set as the content to forward to and window state 18 is shown first. A failure
    * shows error_msg followed by error_tip.
    */
   private void handleQueryNetPreordainOrderCommand(int returnCode) {
      if (returnCode == 0) {
         if (!this.device.userLogined) {
            this.mainWindowContainer.setTabContentToFoward(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
            this.mainWindowContainer.changeToWindowState(18, true);
         } else {
            this.mainWindowContainer.changeToWindowState(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
         }
      } else {
         Util.alertInfo(this.mainWindowContainer, this.device.error_msg + this.device.error_tip);
      }

   }

   /**
    * After two outside-link clicks enterCount is 2; the first back leaves 1 with CAN_GO_BACK, the
    * second leaves 0 and CANNOT_GO_BACK. With no history only the flag is reset.
    */
   @Override
   public void doSubContentBack() {
      if (this.webview.canGoBack()) {
         --this.enterCount;
         this.subContentIndex = CONTENT_QQ_TUAN_CAN_GO_BACK;
         this.webview.goBack();
         // History can hold loads that were never counted, such as top-level pages and the error
         // page, so the counter is clamped at zero.
         if (this.enterCount <= 0) {
            this.enterCount = 0;
            this.subContentIndex = CONTENT_QQ_TUAN_CANNOT_GO_BACK;
         }
      } else {
         this.subContentIndex = CONTENT_QQ_TUAN_CANNOT_GO_BACK;
      }

   }

   @Override
   public void handleCommand(int command, int returnCode) {
      switch(command) {
      case 23:
         this.handleQueryNetPreordainOrderCommand(returnCode);
      default:
      }
   }

   @Override
   public void initWindow() {
      // Unlike the cart content, no loading dialog is shown here; the first one appears when a
      // link is followed.
      this.device.bNeedCreateUserNetPreordainOrder = true;
      this.enterCount = 0;
      TopBar topBar = (TopBar)this.mainWindowContainer.findViewById(2131165197);
      topBar.setTopBarClickListener(new BackButtonListener(this));
      this.webview = (WebView)this.mainWindowContainer.findViewById(2131166435);
      WebSettings settings = this.webview.getSettings();
      settings.setJavaScriptEnabled(true);
      // Two separate PayInterface objects with the same methods, so page script may call either
      // payInterface or javaScriptInterface.
      this.webview.addJavascriptInterface(new PayInterface(this), "payInterface");
      this.webview.addJavascriptInterface(new PayInterface(this), "javaScriptInterface");
      this.webview.setWebChromeClient(new MyWebChromeClient(this));
      this.webview.requestFocus();
      this.webview.setVerticalScrollBarEnabled(false);
      this.webview.setWebViewClient(new PageClient(this));
      this.subContentIndex = CONTENT_QQ_TUAN_CANNOT_GO_BACK;
      this.textViewTitle = (TextView)this.mainWindowContainer.findViewById(2131165817);
      this.textViewTitle.setText(this.title);
      // Used once and then cleared; when it is empty this method loads nothing.
      if (!this.device.currentWebViewUrl.equals("")) {
         this.webview.loadUrl(this.device.currentWebViewUrl);
         this.device.currentWebViewUrl = "";
      }

   }

   static class BackButtonListener implements TopBarClickListener {
      final WebViewMain owner;

      BackButtonListener(WebViewMain owner) {
         this.owner = owner;
      }

      @Override
      public void leftBtnClick() {
         this.owner.mainWindowContainer.backButton();
      }

      @Override
      public void rightBtn1Click() {
      }

      @Override
      public void rightBtn2Click() {
      }
   }

   static class PageClient extends WebViewClient {
      final WebViewMain owner;

      PageClient(WebViewMain owner) {
         this.owner = owner;
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
         try {
            // Pages under the start URL count as the top level, others as one more page to go back from.
            if (url.startsWith(this.owner.mUrl)) {
               // enterCount is left as it is here, so earlier outside clicks stay counted after
               // returning to a top-level page.
               this.owner.subContentIndex = WebViewMain.CONTENT_QQ_TUAN_CANNOT_GO_BACK;
            } else {
               this.owner.subContentIndex = WebViewMain.CONTENT_QQ_TUAN_CAN_GO_BACK;
               this.owner.enterCount++;
            }

            // Created only when none is showing, so a dialog the page opened itself is kept.
            if (this.owner.progressDialog == null) {
               this.owner.progressDialog = new ComonProgressDialog(this.owner.mainWindowContainer, 0);
               this.owner.progressDialog.setCancelable(true);
               this.owner.progressDialog.setTitle(this.owner.mainWindowContainer.getString(2131296291));
               this.owner.progressDialog.setMessage(this.owner.mainWindowContainer.getString(2131296292));
               this.owner.progressDialog.show();
            }

            // Any exception above is swallowed and true is still returned, so the web view does
            // not load the URL on its own either.
            view.loadUrl(url);
         } catch (Exception e) {
         }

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

   static final class MyWebChromeClient extends WebChromeClient {
      final WebViewMain owner;

      MyWebChromeClient(WebViewMain owner) {
         this.owner = owner;
      }

      @Override
      public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
         Util.alertInfo(this.owner.mainWindowContainer, message);
         result.confirm();
         return true;
      }
   }

   /**
    * Script calls these methods off the UI thread, which is why the dialog methods post their work
    * through runOnUiThread.
    */
   public static class PayInterface {
      final WebViewMain owner;

      public PayInterface(WebViewMain owner) {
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
         this.owner.mainWindowContainer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               if (owner.progressDialog != null) {
                  owner.progressDialog.cancel();
                  owner.progressDialog = null;
               }
            }
         });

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
         this.owner.mainWindowContainer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               if (owner.progressDialog != null) {
                  owner.progressDialog.cancel();
               }
               owner.progressDialog = new ComonProgressDialog(owner.mainWindowContainer, 0);
               owner.progressDialog.setCancelable(true);
               owner.progressDialog.setTitle(owner.mainWindowContainer.getString(2131296291));
               owner.progressDialog.setMessage(owner.mainWindowContainer.getString(2131296292));
               owner.progressDialog.show();
            }
         });
      }
   }
}
