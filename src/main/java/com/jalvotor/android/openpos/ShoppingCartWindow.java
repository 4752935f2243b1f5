/*
 * Shows the shopping cart as a web page and drives its payment. The page calls queryPreordainOrder
 * through the payInterface bridge, which runs command 23. Success there starts command 98, whose
 * success hands device.orderInfoForUPMPTN to UnionPayChecker, and the outcome returns to
 * handleActivityResult as a pay_result extra. CartWebViewClient counts in-page navigations in
 * enterCount and doSubContentBack unwinds them, while progressDialog is shared by the window, that
 * client and the page's showProgress and dismissProgress calls.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class ShoppingCartWindow extends BaseWindow {
    private WebView webView;
    private TextView titleView;
    /**
     * Number of sub-pages entered through CartWebViewClient and not yet backed out of;
     * doSubContentBack never lets it go below 0.
     */
    int enterCount;
    /**
     * One dialog is referenced at a time; onPageFinished, onReceivedError and dismissProgress set
     * it to null after closing, so the next load may open a new one.
     */
    ComonProgressDialog progressDialog;
    public static final int CONTENT_NO_BACK = 0;
    public static final int CONTENT_CAN_GO_BACK = 1;

    public ShoppingCartWindow(Context context, MainWindowContainer windowContainer) {
        super(context, windowContainer, R.layout.web_view_goods_car);
    }

    @Override
    public void initWindow() {
        device.bNeedCreateUserNetPreordainOrder = true;
        enterCount = 0;
        ((TopBar)this.mainWindowContainer.findViewById(R.id.topBar)).setTopBarClickListener(new CartBackListener(this));

        titleView = (TextView)this.mainWindowContainer.findViewById(R.id.textViewTitle);
        titleView.setText("购物车");

        webView = (WebView)this.mainWindowContainer.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages call OrderJsInterface under the name payInterface.
        webView.addJavascriptInterface(new ShoppingCartWindow.OrderJsInterface(), "payInterface");
        webView.setWebChromeClient(new ShoppingCartWindow.AlertChromeClient());
        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new CartWebViewClient(this));

        // The window starts at the top level, with the dialog shown before the first load;
        // CartWebViewClient closes it in onPageFinished or onReceivedError.
        subContentIndex = CONTENT_NO_BACK;
        progressDialog = new ComonProgressDialog(mainWindowContainer, 0);
        progressDialog.setCancelable(true);
        progressDialog.setTitle(mainWindowContainer.getString(R.string.query_title));
        progressDialog.setMessage(mainWindowContainer.getString(R.string.query_content));
        progressDialog.show();

        // A pending push link is loaded once and then cleared, so the next opening shows the cart
        // page instead.
        if(!device.userPushInfoJumpUrl.equals("")) {
            webView.loadUrl(device.userPushInfoJumpUrl);
            device.userPushInfoJumpUrl = "";
        }else {
            webView.loadUrl(AppConfig.SERVER_URL + "/web/buy/cart.jsp");
        }
    }

    @Override
    public void handleCommand(int commandId, int returnCode) {
        // Only commands 23 and 98 matter here; other results are ignored.
        switch(commandId) {
            case 23:
                handleCreateOrderResult(returnCode);
                break;
            case 98:
                handleUpmpPayResult(returnCode);
                break;
            default:
                break;
        }
    }

    private void handleCreateOrderResult(int returnCode) {
        // Success chains straight into command 98 under a cancelable loading dialog; failure shows
        // the server's error message and tip joined together.
        if(returnCode == 0) {
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.create_user_net_preordain_order_title),
                    mainWindowContainer.getString(R.string.create_user_net_preordain_order_content));

            new CommandTask(device, mainWindowContainer.taskHandler, 98).start();
        }
        else {
            CommonUtils.showServerBusyDialog(mainWindowContainer, device.error_msg + device.error_tip);
        }
    }

    private void handleUpmpPayResult(int returnCode) {
        // Any non-zero code stops the flow with the error text; zero passes the order info to the
        // UnionPay check.
        if(returnCode != 0) {
            CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
        }
        else {
            UnionPayChecker.checkUnionPayMode00(mainWindowContainer, device.orderInfoForUPMPTN);
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the pay_result values success, fail and cancel act, compared without regard to
        // case, and any other string does nothing; fail and cancel both send command 103 before
        // their dialog.
        if (intent != null && intent.getExtras() != null) {
            String str = intent.getExtras().getString("pay_result");
            // On success, the dialog's confirm goes to PaySuccessHandler, which leaves for window
            // 0.
            if (str.equalsIgnoreCase("success"))
                (new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button, new PaySuccessHandler(this), "提示", "支付成功", mainWindowContainer.getResources().getString(R.string.ok_text), null)).show();
            else if (str.equalsIgnoreCase("fail")) {
                new CommandTask(PosApplication.getInstance().getDevice(), mainWindowContainer.taskHandler, 103).start();
                CommonUtils.showCommonDialog(mainWindowContainer, "", "支付失败");
            } else if (str.equalsIgnoreCase("cancel")) {
                new CommandTask(PosApplication.getInstance().getDevice(), mainWindowContainer.taskHandler, 103).start();
                CommonUtils.showCommonDialog(mainWindowContainer, "", "支付取消");
            }
        }
    }

    @Override
    public void doSubContentBack() {
        // Example: after two link clicks enterCount is 2; the first back leaves 1 and keeps
        // CONTENT_CAN_GO_BACK, and the second reaches 0 and sets CONTENT_NO_BACK.
        if (webView.canGoBack()) {
            enterCount--;
            this.subContentIndex = CONTENT_CAN_GO_BACK;
            webView.goBack();
            if (enterCount <= 0) {
                enterCount = 0;
                this.subContentIndex = CONTENT_NO_BACK;
            }
        } else {
            // With no WebView history the index drops to CONTENT_NO_BACK, and enterCount is left
            // as it is.
            this.subContentIndex = CONTENT_NO_BACK;
        }
    }

    /**
     * Page script calls these methods on a WebView background thread, so dialog work is posted to
     * the UI thread.
     */
    public class OrderJsInterface {
        @JavascriptInterface
        public void queryPreordainOrder(String id) {
            device.setQueryPreordainOrderID(id);
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_net_preordain_order_title),
                    mainWindowContainer.getString(R.string.query_net_preordain_order_content));
            new CommandTask(device, mainWindowContainer.taskHandler, 23).start();
        }

        @JavascriptInterface
        public void showProgress() {
            mainWindowContainer.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A dialog that is already open is closed before a new one replaces it, so two
                    // calls in a row leave one dialog.
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    progressDialog = new ComonProgressDialog(mainWindowContainer, 0);
                    progressDialog.setCancelable(true);
                    progressDialog.setTitle(mainWindowContainer.getString(R.string.query_title));
                    progressDialog.setMessage(mainWindowContainer.getString(R.string.query_content));
                    progressDialog.show();
                }
            });
        }

        @JavascriptInterface
        public void dismissProgress() {
            mainWindowContainer.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                        progressDialog = null;
                    }
                }
            });
        }
    }

    final class AlertChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            CommonUtils.showServerBusyDialog(mainWindowContainer, message);
            result.confirm();
            return true;
        }
    }

}
