/*
 * Hosts the lottery web pages in a WebView and bridges page actions to native commands. initWindow
 * configures the WebView with JavaScript, DOM storage and app cache, installs the payInterface
 * bridge, and loads either a pushed jump URL or the default page with the user token. Page calls
 * to getUrl1 or getUrl2 pick a store application ID and start command 96; when it returns, call
 * loads the partner URL built by setParameter or a bundled error page. changeToPayContent starts
 * command 23, answered by switching windows. enterCount, nCountCaipiao and bMore together decide
 * what back does and when the "more" view's title and button come back.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;

public class WebViewLottery extends BaseWindow {
    public static int CONTENT_QQ_TUAN_CANNOT_GO_BACK = 0;
    public static int CONTENT_QQ_TUAN_CAN_GO_BACK = 1;
    private WebView webview;
    String  machId;
    String  applicationId;
    String  machOrderId;
    String  orderId;
    /**
     * An empty or null code makes setParameter open the default page; getUrl2() clears it and
     * getUrl2(code) sets it.
     */
    String lotteryCode = "";
    String  transferAmount;
    String  goodsAmount;
    String  payAmount;
    String  goodsName;
    String  goodsDetail;
    String  goodsProvider;
    ComonProgressDialog progressDialog;
    /**
     * Incremented when the "more" page opens, decremented on each back inside the WebView, and
     * clamped so it never stays below zero.
     */
    int enterCount;
    private String lottype;
    private TextView textViewTitle;
    private Button buttonBackToMore;
    private Button buttonBack;
    private String url1 = "";
    private String title1 = "";
    private String url2 = "";
    private String title2 = "";
    /**
     * While bMore is true each back also decrements nCountCaipiao; while it is false, back
     * restores the main view once enterCount falls back to nCountCaipiao. Both are reset in
     * initWindow.
     */
    int nCountCaipiao = 0;
    boolean bMore;

    public WebViewLottery(Context context, MainWindowContainer mainWindowContainer) {
        super(context, mainWindowContainer, R.layout.web_view_lottery);
    }

    @Override
    public void initWindow() {
        TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);

        topBar.setTopBarClickListener(new LotteryBackListener(this));

        device.bNeedCreateUserNetPreordainOrder = true;
        enterCount = 0;
        nCountCaipiao = 0;
        // bMore starts true so the "more" button acts once per entry until back restores it.
        bMore = true;

        buttonBackToMore = (Button)mainWindowContainer.findViewById(R.id.topBar_right_bt1);
        buttonBackToMore.setOnClickListener(mainWindowContainer);

        buttonBack = (Button)mainWindowContainer.findViewById(R.id.return_back);
        buttonBack.setOnClickListener(mainWindowContainer);

        // 找到webview控件
        webview = (WebView) mainWindowContainer.findViewById(R.id.qq_tuan_webview);
        // 使webview支持javascript
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 实例化脚本调用的接口
        webview.addJavascriptInterface(new PayInterface(), "payInterface");
        webview.setWebChromeClient(new MyWebChromeClient());
        webview.requestFocus();
        webview.setVerticalScrollBarEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings settings = webview.getSettings();
        settings.setDomStorageEnabled(true);
        // App cache is capped at 8 MB (1024 × 1024 × 8 = 8,388,608 bytes) and stored under the
        // app's cache directory.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = mainWindowContainer.getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);

        webview.setWebViewClient(new LotteryWebViewClient(this));


        subContentIndex = CONTENT_QQ_TUAN_CANNOT_GO_BACK;

        // Shown on every entry; closeProgressDialog cancels it and clears the field.
        progressDialog = new ComonProgressDialog(mainWindowContainer, 0);
        progressDialog.setCancelable(true);
        progressDialog.setTitle(mainWindowContainer.getString(R.string.query_title));
        progressDialog.setMessage(mainWindowContainer.getString(R.string.query_content));
        progressDialog.show();
        textViewTitle  = (TextView)mainWindowContainer.findViewById(R.id.topBar_tv);
        textViewTitle.setText("彩票卖场");

        // A pushed jump URL takes priority and is cleared after use, so the next entry falls back
        // to the default page; calling equals on it requires the field to be non-null.
        if(!device.userPushInfoJumpUrl.equals("")){
            webview.loadUrl(device.userPushInfoJumpUrl);
            device.userPushInfoJumpUrl = "";
        }else {
            // The default page receives the stored user token as the vip_tdcode query parameter.
            String token = UserInfoPreferences.getString("user_token", mainWindowContainer);
            webview.loadUrl(AppConfig.SERVER_URL + "/caipiao/pay_caipiao.html?vip_tdcode=" + token);
        }

    }

    @Override
    public void doClick(int resId) {
        switch (resId) {
            case R.id.topBar_right_bt1:
                // Guarded by bMore so repeated taps don't reload the page or raise enterCount
                // again; the button is hidden while the "more" page is shown, and doSubContentBack
                // resets bMore.
                if(bMore){
                    progressDialog = new ComonProgressDialog(mainWindowContainer, 0);
                    progressDialog.setCancelable(true);
                    progressDialog.setTitle(mainWindowContainer.getString(R.string.query_title));
                    progressDialog.setMessage(mainWindowContainer.getString(R.string.query_content));
                    progressDialog.show();

                    bMore = false;
                    textViewTitle.setText("更多专区");
                    enterCount++;
                    buttonBackToMore.setVisibility(View.GONE);
                    subContentIndex = CONTENT_QQ_TUAN_CAN_GO_BACK;
                    webview.loadUrl(AppConfig.SERVER_URL + "/lottery/index_mc.html");
                }
                break;

        }
    }

    private void initParameter()
    {
        // Branches on the store application ID, so callers must set it first, as getUrl1 and
        // getUrl2 do; any other ID leaves strCallToMachParam unchanged.
        if("100010".equals(device.getStoreApplicationID())){
            device.strCallToMachParam = "coopid=YOUR_COOP_ID&partner_username=" + device.userName;
        }
        else  if("100080".equals(device.getStoreApplicationID())) {
            device.strCallToMachParam = "partner_id=YOUR_PARTNER_ID&partner_username=" + device.userName;
        }
    }

    private void doCaiPiaoApplication() {
        device.callType = 0;

        device.setStoreApplicationUserID("");
        device.setStoreApplicationUserName("");
        device.setAmountString("");


        if(device.userLogined == false) {
            mainWindowContainer.setPendingWindow(85);
            mainWindowContainer.changeWindow(18, true);
        }
        else
            mainWindowContainer.changeWindow(85, true);
    }

    private void setParameter() {
        // Builds the partner URL from the token and ID that command 96 left on the device; it is
        // called from call only after that command succeeds.
        if("100010".equals(device.getStoreApplicationID())) {
            try {
                title1 = "500WAN彩票";
                url1 = "http://3g.500wan.com/hz/login?sign=" + device.strCallToMachToken+ "&id=" + device.strCallToMachID + "&coopid=YOUR_COOP_ID&partner_username=" + device.userName + "&lottype=" + lottype;
                webview.loadUrl(url1);
            } catch (Exception e) {
            }
        }
        else if ("100080".equals(device.getStoreApplicationID())){
            try {
                title2="中彩票";
                // Three cases for this ID: code "200" uses a page on SERVER_URL, any other
                // non-empty code uses the external pay page, and an empty or null code opens the
                // default page on SERVER_URL.
                if(lotteryCode != null && !"".equals(lotteryCode)) {
                    if("200".equals(lotteryCode)) {
                        url2 = AppConfig.SERVER_URL + "/lottery/pay_lot.jsp?lottery_code=" + lotteryCode + "&sign=" + device.strCallToMachToken + "&id=" + device.strCallToMachID + "&partner_id=YOUR_PARTNER_ID&partner_username=" + device.userName ;
                    } else {
                        url2 = "http://wap.zch168.com/pay_lot.action?lottery_code=" + lotteryCode + "&sign=" + device.strCallToMachToken + "&id=" + device.strCallToMachID + "&partner_id=YOUR_PARTNER_ID&partner_username=" + device.userName ;
                    }

                } else {
                    url2 = AppConfig.SERVER_URL + "/lottery/pay_con.jsp?sign=" + device.strCallToMachToken + "&id=" + device.strCallToMachID  + "&partner_id=YOUR_PARTNER_ID&partner_username=" + device.userName ;
                }

                // Any exception while building or loading the URL is swallowed, leaving the
                // WebView on its current page.
                webview.loadUrl(url2);
            }
            catch (Exception e) {
            }
        }
        else if ("10080".equals(device.getStoreApplicationID())){
            try
            {
                String szURL = "http://g.huango.cn/xuan/Member/QQLogin.html?ty=2004&sign=" + device.strCallToMachToken + "&id=" + device.strCallToMachID  + "&partner_id=123456&partner_username=" + device.userName;

                webview.loadUrl( szURL );

            } catch( Exception e ) {
            }
        }
    }

    @Override
    public void handleCommand(int commandCode, int resultCode) {
        switch(commandCode) {
            // Command 96 is started by getUrl1 and getUrl2, command 23 by both changeToPayContent
            // overloads; other codes are ignored.
            case 96:
                call(resultCode);
                break;
            case 23:
                handleQueryNetPreordainOrderCommand(resultCode);
                break;
            default:
                break;
        }
    }

    private void call(int resultCode) {
        // resultCode 0 loads the partner page; any other result shows the error page bundled in
        // the app's assets.
        if( resultCode == 0 ) {
            setParameter();
        } else {
            webview.loadUrl("file:///android_asset/html/error.html");
        }
    }

    @Override
    public void doSubContentBack() {
        // Example: after tapping "more" from a fresh entry, enterCount is 1, nCountCaipiao 0 and
        // bMore false; one back makes enterCount 0, which equals nCountCaipiao, so the title,
        // button and bMore are restored and the index becomes CANNOT_GO_BACK. State is updated
        // before goBack is called.
        if(webview.canGoBack()){
            enterCount--;
            if(bMore){
                nCountCaipiao--;
            } else if(enterCount == nCountCaipiao) {
                textViewTitle.setText("彩票卖场");
                buttonBackToMore.setVisibility(View.VISIBLE);
                bMore = true;
            }
            if(enterCount <= 0) {
                enterCount = 0;
                subContentIndex = CONTENT_QQ_TUAN_CANNOT_GO_BACK;
            } else {
                subContentIndex = CONTENT_QQ_TUAN_CAN_GO_BACK;
            }
            webview.goBack(); // goBack()表示返回WebView的上一页面
        } else {
            // With no WebView history, only the index is reset; the title and "more" button are
            // left as they are.
            subContentIndex = CONTENT_QQ_TUAN_CANNOT_GO_BACK;
        }
    }

    private void handleQueryNetPreordainOrderCommand(int resultCode) {
        if( resultCode == 0 ) {
                // With no user logged in, the order window is set as pending and window 18 opens
                // first; otherwise the order window opens at once.
                if( device.userLogined == false ){
                    mainWindowContainer.setPendingWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
                    mainWindowContainer.changeWindow(18, true);
                }
                else {
                    mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER,true);
                }
        } else {
            // Any nonzero result shows the device's error message and tip joined together.
            CommonUtils.showServerBusyDialog(mainWindowContainer, device.error_msg+device.error_tip);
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
     * Bridge exposed to the page as window.payInterface; its methods run off the UI thread, so
     * dialog work is posted to it. The script bridge picks an overload by argument count, which
     * gives changeToPayContent and getUrl2 each a short form.
     */
    public class PayInterface {

        @JavascriptInterface
        public void changeToPayContent(String strMachID, String strApplicationID, String strMachOrderID, String strOrderID,
                                       String strAmount, String strGoodsAmount, String paymentAmount, String strGoodsName,
                                       String strGoodsDetail, String strGoodsProvider) {

            // All order fields are stored, but only orderId reaches the device before command 23
            // starts.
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
            new CommandTask(device,mainWindowContainer.taskHandler,23).start();
        }

        @JavascriptInterface
        public void changeToPayContent(String strOrderID) {
            orderId = strOrderID;

            device.setQueryPreordainOrderID( orderId );
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_net_preordain_order_title),
                    mainWindowContainer.getString(R.string.query_net_preordain_order_content));
            new CommandTask(device,mainWindowContainer.taskHandler,23).start();
        }

        @JavascriptInterface
        public void getUrl1(String lotType) {
            // lottype is read later by setParameter when it builds the URL for the "100010" ID.
            lottype = lotType;
            // The ID has to be set before initParameter, which branches on it, and before command
            // 96, whose success leads setParameter to branch on it again.
            device.setStoreApplicationID("100010");
            showProgressDialog();
            initParameter();
            new CommandTask(device, mainWindowContainer.taskHandler, 96).start();
        }

        @JavascriptInterface
        public void getUrl2() {
            // Clearing lotteryCode makes setParameter choose the default page for this ID.
            lotteryCode = "";
            device.setStoreApplicationID("100080");
            showProgressDialog();
            initParameter();
            new CommandTask(device, mainWindowContainer.taskHandler, 96).start();
        }

        @JavascriptInterface
        public void getUrl2(String lotteryCodeParam) {
            lotteryCode = lotteryCodeParam;
            device.setStoreApplicationID("100080");
            showProgressDialog();
            initParameter();
            new CommandTask(device, mainWindowContainer.taskHandler, 96).start();
        }

        @JavascriptInterface
        public void showProgressDialog(){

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
                    progressDialog.setTitle(mainWindowContainer.getString(R.string.query_title));
                    progressDialog.setMessage(mainWindowContainer.getString(R.string.query_content));
                    progressDialog.show();
                }
            });
        }

        @JavascriptInterface
        public void closeProgressDialog() {
            mainWindowContainer.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Nulling the field lets a later showProgressDialog start from an empty slot
                    // and makes a repeated close do nothing.
                    if(progressDialog != null) {
                        progressDialog.cancel();
                        progressDialog = null;
                    }
                }
            });

        }


    }
}
