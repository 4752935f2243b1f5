/*
 * Hosts a bill-payment web page in a WebView and bridges it to the native app. initWindow fills
 * the title and URL, installs the payInterface JavaScript bridge, the chrome client and the
 * WebView client, loads the page and shows a progress dialog. Bridge calls arrive off the UI
 * thread, so methods that touch views hop to the UI thread or post to a handler. Results return to
 * the page as javascript: URLs that call onScanOk or handleCommand. changeToPayContent stores the
 * order fields and starts command 23, which handleCommand answers by switching windows or showing
 * an error; enterCount and subContentIndex decide what the top-bar back does.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.NetTool;
import com.jalvotor.android.widget.topBar.TopBar;

public class WebViewJiaoFee extends BaseWindow {
    /**
     * Values written to subContentIndex: CANNOT_GO_BACK when back inside the WebView is no longer
     * tracked as possible, CAN_GO_BACK while it is.
     */
    public static int CONTENT_QQ_TUAN_CANNOT_GO_BACK = 0;
    public static int CONTENT_QQ_TUAN_CAN_GO_BACK = 1;
    private WebView webview;
    private Button buttonBackToIndex;
    String  machId;
    String  applicationId;
    String  machOrderId;
    String  orderId;
    String  transferAmount;
    String  goodsAmount;
    String  payAmount;
    String  goodsName;
    String  goodsDetail;
    String  goodsProvider;
    public PayInterface payInterface;
    ComonProgressDialog progressDialog;
    /**
     * Reset to 0 in initWindow, decremented on each back inside the WebView and clamped so it
     * never stays below zero.
     */
    int enterCount;

    TextView textViewTitle;
    private String currentTempFilePath = null;
    Handler handler = new Handler();

    /**
     * Target of the page's setTitle calls; each message carries the title string in obj.
     */
    Handler mHandler = new JiaoFeeTitleHandler(this);

    private String url = "";
    private String title = "";
    public WebViewJiaoFee(Context context, MainWindowContainer mainWindowContainer) {
        super(context, mainWindowContainer, R.layout.web_view_main);
    }

    @Override
    public void initWindow() {
        device.bNeedCreateUserNetPreordainOrder = true;
        enterCount = 0;
        // Must run before loadUrl and the title text are set, because url and title start as empty
        // strings.
        setParameter();
        TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new JiaoFeeBackListener(this));

        // 找到webview控件
        webview = (WebView) mainWindowContainer.findViewById(R.id.qq_tuan_webview);

        // 使webview支持javascript
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // 实例化脚本调用的接口
        payInterface = new PayInterface();
        // The page reaches this object as window.payInterface; only its methods annotated
        // @JavascriptInterface are callable from script.
        webview.addJavascriptInterface(payInterface, "payInterface");

        webview.setWebChromeClient(new MyWebChromeClient());

        webview.requestFocus();
        webview.setVerticalScrollBarEnabled(false);

        // 给webview设置自定义的webviewclient
        webview.setWebViewClient(new JiaoFeeWebViewClient(this));

        webview.loadUrl(url);

        subContentIndex = CONTENT_QQ_TUAN_CANNOT_GO_BACK;
        // Built only when no dialog is held, so re-entering the window while one exists doesn't
        // stack a second; closeProgressDialog nulls the field so the next entry can create one.
        if(progressDialog == null) {
            progressDialog = new ComonProgressDialog(mainWindowContainer, 0);
            progressDialog.setCancelable(true);
            progressDialog.setTitle(mainWindowContainer.getString(R.string.query_title));
            progressDialog.setMessage(mainWindowContainer.getString(R.string.query_content));
            progressDialog.show();
        }

        textViewTitle  = (TextView)mainWindowContainer.findViewById(R.id.topBar_tv);
        textViewTitle.setText(title);

        device.setStoreApplicationID("10010");
    }

    private void setParameter()
    {
        title ="水电煤缴费";
        url = AppConfig.SERVER_URL + "/LifePay/main.html";
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent means the scan activity returned without data, so nothing is sent to the
        // page.
        if (data == null) {
            return;
        }
        String contents = data.getStringExtra("SCAN_RESULT");
        // The scanned text goes through toJsString so quotes, backslashes or line breaks in it
        // can't break out of the single-quoted JavaScript literal.
        String script = "javascript:onScanOk(" + toJsString(contents) + ")";
        webview.loadUrl(script);
    }

    @Override
    public void handleCommand(int commandCode, int resultCode) {
        switch(commandCode) {
            // Code 23 matches the command started by PayInterface.changeToPayContent; other codes
            // are ignored by this window.
            case 23:
                handleQueryNetPreordainOrderCommand(resultCode);
                break;
            default:
                break;
        }
    }

    private static String toJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (char c : text.toCharArray()) {
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    @Override
    public void doSubContentBack() {
        // Goes back inside the WebView when it has history. Example: enterCount 1 becomes 0 after
        // one back, so the index returns to CANNOT_GO_BACK and the fixed title is restored.
        if(webview.canGoBack()){
            enterCount--;
            subContentIndex = CONTENT_QQ_TUAN_CAN_GO_BACK;
            webview.goBack(); // goBack()表示返回WebView的上一页面
            if(enterCount <= 0) {
                enterCount = 0;
                subContentIndex = CONTENT_QQ_TUAN_CANNOT_GO_BACK;
                textViewTitle.setText("水电煤缴费");
            }
        } else {
            subContentIndex = CONTENT_QQ_TUAN_CANNOT_GO_BACK;
            textViewTitle.setText("水电煤缴费");
        }
    }

    private void handleQueryNetPreordainOrderCommand(int resultCode) {
        // On resultCode 0 with no user logged in, the order window is recorded as pending before
        // switching to window 18; a logged-in user goes straight to the order window.
        if( resultCode == 0 ) {
            if( device.userLogined == false ){
                mainWindowContainer.setPendingWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
                mainWindowContainer.changeWindow(18, true);
            }
            else {
                mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER,true);
            }
        } else {
            // Any nonzero result shows the device's error message and tip joined together.
            CommonUtils.showServerBusyDialog(mainWindowContainer, device.error_msg + device.error_tip);
        }
    }

    final class MyWebChromeClient extends WebChromeClient {


        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            CommonUtils.showServerBusyDialog(mainWindowContainer, message);
            result.confirm();
            return true;
        }

    }

    /**
     * Bridge exposed to the page. Its methods run on the WebView's JavaScript bridge thread, not
     * the UI thread, which is why dialog and view work below is posted to the UI thread.
     */
    public class PayInterface {
        public static final String TAG = "PayInterface";

        @JavascriptInterface
        public void changeToPayContent(String strMachID, String strApplicationID, String strMachOrderID, String strOrderID,
                                       String strAmount, String strGoodsAmount, String paymentAmount, String strGoodsName,
                                       String strGoodsDetail, String strGoodsProvider) {
            // All order fields are kept on the window, but only orderId is handed on, through the
            // device, to the command started below.
            machId = strMachID;
            applicationId = strApplicationID;
            machOrderId = strMachOrderID;
            orderId = strOrderID;
            transferAmount = strAmount;
            goodsAmount = strGoodsAmount;
            payAmount = paymentAmount;
            goodsName = strGoodsName;
            goodsDetail = strGoodsDetail;
            goodsProvider = strGoodsProvider;

           device.setQueryPreordainOrderID( orderId );

            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_net_preordain_order_title),
                    mainWindowContainer.getString(R.string.query_net_preordain_order_content));
            // Runs the order query in the background with command code 23, the code handleCommand
            // reacts to.
            new CommandTask(device,mainWindowContainer.taskHandler,23).start();
        }

        @JavascriptInterface
        public void alert(String strAlertInfo) {
            // Dialogs have to be created on the UI thread; any exception while showing it is
            // printed rather than thrown back into the page.
            mainWindowContainer.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        CommonUtils.showServerBusyDialog(mainWindowContainer, strAlertInfo);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void setTitle(String title) {

            // Message.obtain reuses a pooled Message; the title rides in obj to mHandler, which
            // processes it on its own thread.
            Message msg = Message.obtain();
            msg.obj = title;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void startScan() {
            try {

                    // Starts an external scanner by intent action; the result returns through
                    // handleActivityResult with request code 0. If no activity handles the action,
                    // startActivityForResult throws and the page gets an alert instead.
                    Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                    intent.putExtra("SCAN_MODE", "PRODUCT_MODE");

                    mainWindowContainer.startActivityForResult(intent,0);

            } catch (Exception e) {
                Log.e(TAG, "startScan", e);
                alert("未找到扫码组件");
            }
        }

        @JavascriptInterface
        public String getUserName(){
            return device.userName;
        }

        @JavascriptInterface
        public String getToken() {
            return device.userName;
        }
        @JavascriptInterface
        public void showProgressDialog(String title, String message){

            mainWindowContainer.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cancels any previous dialog before replacing the field, so this window holds
                    // at most one dialog at a time.
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    progressDialog = new ComonProgressDialog(mainWindowContainer, 0);
                    progressDialog.setCancelable(true);
                    progressDialog.setTitle(title);
                    progressDialog.setMessage(message);
                    progressDialog.show();
                }
            });
        }

        @JavascriptInterface
        public void closeProgressDialog() {
            mainWindowContainer.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Nulling the field lets initWindow create a fresh dialog on the next entry.
                    if(progressDialog != null) {
                        progressDialog.cancel();
                        progressDialog = null;
                    }
                }
            });

        }

        @JavascriptInterface
        public void doReqeustURL(String commandStr, String urlStr, String titleInfo, String contentInfo) {
            try {
                // The dialog is shown before the fetch thread starts; on success it stays open
                // until the page calls closeProgressDialog, and only the failure path below closes
                // it.
                showProgressDialog(titleInfo, contentInfo);
                new Thread( new UrlFetchTask(commandStr,  urlStr)).start();
            }
            catch (Exception e) {
                Log.i(TAG, e.getMessage());
            }


        }


        /**
         * Fetches a URL on a worker thread and hands the response body back to the page's
         * handleCommand(command, html) JavaScript function.
         */
        public class UrlFetchTask implements Runnable {
            private String url;
            private String command;
            public UrlFetchTask(String commandStr, String URL)
            {
                command = commandStr;
                url = URL;
            }

            @Override
            public void run() {
                // url must not be null: the StringBuffer constructor throws on null before the try
                // block is entered.
                StringBuffer sb = new StringBuffer(url);
                String urlStr = sb.toString().trim();
                Log.i(TAG, urlStr);
                try {

                    String htmlSrc = NetTool.getHtml(urlStr);
                    Log.i(TAG, htmlSrc);
                    // Both the command and the page body are escaped by toJsString, so any HTML
                    // can be passed as a plain string argument.
                    final String urlCommand = "javascript:handleCommand(" + toJsString(command) + "," + toJsString(htmlSrc) + ")";
                    // loadUrl has to run on the WebView's thread, so the call is posted rather
                    // than made from this worker thread.
                    webview.post(new Runnable() {
                        @Override
                        public void run() {
                            webview.loadUrl(urlCommand);
                        }
                    });
                } catch (Exception ex) {
                    Log.e(TAG,  String.valueOf(ex.getMessage()));
                    // On failure the page's handleCommand isn't called; only the progress dialog
                    // is closed.
                    webview.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgressDialog();
                        }
                    });
                }
            }
        }

    }
}
