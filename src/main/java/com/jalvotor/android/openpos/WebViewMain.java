package com.jalvotor.android.openpos;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class WebViewMain extends TabContent {
   public static int CONTENT_QQ_TUAN_CANNOT_GO_BACK = 0;
   public static int CONTENT_QQ_TUAN_CAN_GO_BACK = 1;
   String applicationId;
   int enterCount;
   String goodsAmount;
   String goodsDetail;
   String goodsName;
   String goodsProvider;
   String machId;
   String machOrderId;
   String mUrl = "";
   String orderId;
   String payAmount;
   ComonProgressDialog progressDialog;
   private String title = "";
   private TextView textViewTitle;
   String transferAmount;
   private WebView webview;

   public WebViewMain(Context context, MainWindowContainer container, String url) {
      super(context, container, 2130903415);
      this.mUrl = url;
   }

   private void handleQueryNetPreordainOrderCommand(int returnCode) {
      if (returnCode == 0) {
         if (!this.device.userLogined) {
            this.mainWindowContainer.setTabContentToFoward(86);
            this.mainWindowContainer.changeToWindowState(18, true);
         } else {
            this.mainWindowContainer.changeToWindowState(86, true);
         }
      } else {
         Util.alertInfo(this.mainWindowContainer, this.device.error_msg + this.device.error_tip);
      }

   }

   @Override
   public void doSubContentBack() {
      if (this.webview.canGoBack()) {
         --this.enterCount;
         this.subContentIndex = CONTENT_QQ_TUAN_CAN_GO_BACK;
         this.webview.goBack();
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
      this.device.bNeedCreateUserNetPreordainOrder = true;
      this.enterCount = 0;
      TopBar topBar = (TopBar)this.mainWindowContainer.findViewById(2131165197);
      topBar.setTopBarClickListener(new WebViewMain$1(this));
      this.webview = (WebView)this.mainWindowContainer.findViewById(2131166435);
      WebSettings settings = this.webview.getSettings();
      settings.setJavaScriptEnabled(true);
      this.webview.addJavascriptInterface(new WebViewMain$PayInterface(this), "payInterface");
      this.webview.addJavascriptInterface(new WebViewMain$PayInterface(this), "javaScriptInterface");
      this.webview.setWebChromeClient(new WebViewMain$MyWebChromeClient(this));
      this.webview.requestFocus();
      this.webview.setVerticalScrollBarEnabled(false);
      this.webview.setWebViewClient(new WebViewMain$2(this));
      this.subContentIndex = CONTENT_QQ_TUAN_CANNOT_GO_BACK;
      this.textViewTitle = (TextView)this.mainWindowContainer.findViewById(2131165817);
      this.textViewTitle.setText(this.title);
      if (!this.device.currentWebViewUrl.equals("")) {
         this.webview.loadUrl(this.device.currentWebViewUrl);
         this.device.currentWebViewUrl = "";
      }

   }
}
