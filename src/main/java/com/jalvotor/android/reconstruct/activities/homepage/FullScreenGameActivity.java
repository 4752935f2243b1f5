/*
 * Shows a web game full screen and turns certain page navigations into native flows for login and
 * payment. setupData reads the URL, title and orientation from the launching intent, and
 * setupViews configures the WebView, applies the orientation and loads the URL with an app_version
 * parameter. GameWebViewClient intercepts every navigation and routes login and pay URLs to
 * activities started for result. onActivityResult then calls page JavaScript, reloads, loads a
 * callback URL or finishes. The pay handlers and the result handler share the isPaying flag, the
 * fail-callback fields and lastUrl.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.game.GameChargeActivity;
import com.jalvotor.android.reconstruct.activities.paytype.ChoosePayTypActivity;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.listener.UrlConstants;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.points.BalanceListener;
import com.jalvotor.android.reconstruct.points.PointsManager;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.DoubleBackExitHandler;
import com.jalvotor.android.reconstruct.util.RequestParams2;
import com.jalvotor.android.reconstruct.util.WebCookieSync;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;
import com.jalvotor.android.reconstruct.widget.CustomProgress;
import com.jalvotor.android.reconstruct.widget.CustomWebView;

import java.util.LinkedList;

public class FullScreenGameActivity extends BaseActivity implements UrlConstants {
    /**
     * Marks that no orientation was requested, so applyOrientation leaves the screen as it is.
     */
    public static final int NO_ORIENTATION = -100;
    /**
     * 需要加载的url
     */
    public static String EXTRA_URL = "go_url";
    public static String EXTRA_TITLE = "title";
    public static String EXTRA_ORIENTATION = "screen_orientation";
    public CustomWebView webView;
    public CustomProgress progressBar;
    DoubleBackExitHandler exitHelper;
    PointsManager payManager;
    private WebCookieSync webHelper;
    String url = "";
    String title = "";
    String TAG = "CommonWebViewActivity";
    private final int REQUEST_CHARGE = 101;
    private final int REQUEST_RELOAD = 102;
    private final int REQUEST_GAME_CHARGE = 103;
    private final int REQUEST_DUIBA_CALLBACK = 104;
    private final int REQUEST_LOGIN = 105;
    private final int REQUEST_PAY = 106;
    private final int REQUEST_RELOAD_LOGIN = 107;
    /**
     * True from the moment a pay flow starts until onActivityResult or an exception clears it;
     * while it is set, handlePayUrl ignores further pay URLs.
     */
    private boolean isPaying = false;
    /**
     * Newest title first, since push adds at the head; cleared in releaseResources.
     */
    LinkedList<String> titleHistory = new LinkedList<String>();
    private int orientation = NO_ORIENTATION;
    String duibaCallbackPath = "";
    /**
     * The last URL passed through loadUrlWithParams, with app_version already added; it becomes
     * the redirect value of the callback URL after REQUEST_DUIBA_CALLBACK.
     */
    String lastUrl = "";
    /**
     * Saved from a go_to_pay request without Lebei parameters, and read back by handlePayCallback
     * when that payment is cancelled.
     */
    String failCallbackPath = "";
    String failExtData = "";
    BalanceListener<Integer> statusListener = new AmountListener(this);

    @Override
    protected void setupViews() {
        this.setContentView(R.layout.activity_fullscreen_game);

        webView = (CustomWebView) findViewById(R.id.webView);
        progressBar = (CustomProgress) findViewById(R.id.custom_progress);
        // The page stays hidden behind the progress bar until onPageFinished makes it visible.
        webView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        WebSettings settings = webView.getSettings();
        settings.setPluginState(WebSettings.PluginState.ON);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSaveFormData(true);
        settings.setAppCacheEnabled(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new GameWebViewClient());

        webView.setWebChromeClient(new GameChromeClient());
        // The listener added here is removed in releaseResources; keep the two calls paired so it
        // does not outlive this activity on payManager.
        payManager = PointsManager.getInstance(getApplicationContext(), initDevice());
        payManager.addListener(statusListener);

        // url comes from setupData; if it is null, empty or not http, nothing is loaded and no
        // orientation is applied.
        if (! TextUtils.isEmpty(url) && url.startsWith("http")) {
            applyOrientation(orientation);
            loadUrlWithParams(webView, url);
        }

        webHelper = new WebCookieSync(this, webView);
        webHelper.syncLoginCookies();

        exitHelper = new DoubleBackExitHandler(this, getString(R.string.leshua_again_to_exit));
    }

    /**
     * Requests the orientation only when one was given and it differs from the current
     * configuration value; any exception is printed and swallowed so the page still loads.
     */
    private void applyOrientation(int orientation) {
        try {
            AppLog.debug(TAG, "received orientation=" + orientation);
            if (orientation != NO_ORIENTATION) {
                AppLog.debug(TAG, "current orientation=" + getResources().getConfiguration
                        ().orientation);
                if (getResources().getConfiguration().orientation != orientation) {
                    setRequestedOrientation(orientation);
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    protected void setupData() {
        url = getIntent().getStringExtra(EXTRA_URL);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        orientation = getIntent().getIntExtra(EXTRA_ORIENTATION, NO_ORIENTATION);
        AppLog.debug(TAG, "url=" + url + "title=" + title + "orientation=" + orientation);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (webView != null) {
            webView.saveState(outState);
        }
        // 注意：必须加在该句代码在上面
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (webView != null) {
            webView.restoreState(savedInstanceState);
        }
    }

    @Override
    protected void releaseResources() {
        // The WebView is stopped and destroyed before the field is cleared; onResume, onPause and
        // the page callbacks check for null because the field is null after this.
        webView.stopLoading();
        webView.freeMemory();
        webView.destroy();
        titleHistory.clear();
        payManager.removeListener(statusListener);
        webView = null;
    }

    /**
     * webView加载Url，加上app_version参数
     */
    private void loadUrlWithParams(WebView view, String url) {
        // A null view or empty url only logs. Otherwise app_version is appended through
        // RequestParams2, and the result is both loaded and kept in lastUrl.
        if (view != null && !TextUtils.isEmpty(url)) {
            RequestParams2 requestParams = new RequestParams2(url);
            url = requestParams.appendParam(url, "app_version", "3036005");
            AppLog.debug(TAG, "param added=" + url);
            lastUrl = url;
            view.loadUrl(url);
        } else {
            AppLog.debug(TAG, "returning because");
        }
    }

    @Override
    public void onBackPressed() {
        // Back never walks the WebView history; it always goes to exitHelper.
        exitHelper.handleBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webHelper != null) {
            webHelper.refreshCookieIfExpired();
        }
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            this.webView.onPause();
        }
    }

    private void handlePayUrl(String requestUrl) {
        if (isPaying) {
            AppLog.debug(TAG, "return because i am paying");
            return;
        }
        if (TextUtils.isEmpty(requestUrl)) {
            AppLog.debug(TAG, "url is empty");
            return;
        }

        // A URL without a query string carries no order parameters, so it is ignored.
        if (! requestUrl.contains("?")) {
            AppLog.debug(TAG, "no ?");
            return;
        }

        try {
            AppLog.debug(TAG, "incoming url=" + requestUrl);
            RequestParams2 requestParams = new RequestParams2(requestUrl);
            String payAmount = requestParams.getParam("payAmount");
            String payOrderId = requestParams.getParam("payOrderId");
            // go_to_pay URLs carry the order as orderId rather than payOrderId.
            if (requestUrl.contains("yeahkaleshua://go_to_pay")) {
                payOrderId = requestParams.getParam("orderId");
            }
            AppLog.debug(TAG, "payOrderId=" + payOrderId + "payAmount=" + payAmount);

            // With no order id nothing starts and isPaying stays false.
            if (TextUtils.isEmpty(payOrderId)) {
                AppLog.debug(TAG, "order id is empty");
            } else {
                isPaying = true;
                // There are three routes. A go_to_pay URL with leftLebei or usedLebei hands all
                // its parameters to GameChargeActivity. One without them pays totalPay through
                // ChoosePayTypActivity and keeps failCallBack and extdata for a cancel. Any other
                // URL, such as a /egg/recharge one, fills the device order fields and opens the
                // net preordain order window with REQUEST_CHARGE. Example: orderId=B, totalPay=10
                // and no Lebei parameter leads to startChoosePayType("B", "10", REQUEST_PAY).
                if (requestUrl.contains("yeahkaleshua://go_to_pay")) {
                    if (requestParams.hasParam("leftLebei") || requestParams.hasParam("usedLebei")) {
                        Intent intent = new Intent(this, GameChargeActivity.class);
                        intent.putExtra("charge_param", requestParams);
                        startActivityForResult(intent, REQUEST_GAME_CHARGE);
                    } else {
                        payAmount = requestParams.getParam("totalPay");
                        failCallbackPath = requestParams.getParam("failCallBack");
                        failExtData = requestParams.getParam("extdata");
                        AppLog.debug(TAG, "failBackPath=" + failCallbackPath + "mfailExtData=" + failExtData);
                        startChoosePayType(payOrderId, payAmount, REQUEST_PAY);
                    }
                } else {
                    device.bNeedCreateUserNetPreordainOrder = true;
                    device.setQueryPreordainOrderID(payOrderId);
                    device.setStoreApplicationID("");
                    CommonUtils.fillDeviceAmount(device, payAmount, getString(R.string.leshua_charge));
                    ActivityUtil.startMainWindowForResult(FullScreenGameActivity.this, MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, REQUEST_CHARGE, true);
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
            AppLog.debug(TAG, "exception thrown");
            isPaying = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.debug(TAG, "on Activity Result requestCode" + "=" + requestCode + "resultCode" + "=" + resultCode);
        // Cleared for every result, whatever its code, so a new pay URL is accepted afterwards.
        isPaying = false;
        if (requestCode == REQUEST_CHARGE && resultCode == RESULT_OK) {
            // Only a RESULT_OK charge notifies the page, through its checkSucc function.
            webView.loadUrl("javascript:checkSucc()");
            AppLog.debug(TAG, "invoke js function");
        } else if ((requestCode == REQUEST_RELOAD) && (resultCode == RESULT_OK)) {
            webView.reload();
        } else if ((requestCode == REQUEST_GAME_CHARGE || requestCode == REQUEST_PAY)) {
            switch (resultCode) {
                // Both pay codes show the success toast, but only REQUEST_PAY also refreshes
                // points, returns RESULT_OK to the caller and closes this screen.
                case RESULT_OK:
                    CommonUtils.showToastRes(getApplication(), R.string.leshua_pay_success);
                    if (requestCode == REQUEST_PAY) {
                        payManager.queryPoints();
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
                // Only a cancelled REQUEST_PAY reports to the fail callback; other result codes
                // for these requests show nothing.
                case RESULT_CANCELED:
                    if (requestCode == REQUEST_PAY) {
                        handlePayCallback(data);
                    }
                    CommonUtils.showToastRes(getApplication(), R.string.leshua_pay_cancel);
                    break;
            }
        } else if (requestCode == REQUEST_DUIBA_CALLBACK) {
            if (resultCode == RESULT_OK) {
                // Example: a path /x gives UrlConfig.baseUrl plus /x with redirect set to lastUrl.
                // loadUrlWithParams then adds app_version and replaces lastUrl with this callback
                // URL.
                if (!TextUtils.isEmpty(duibaCallbackPath)) {
                    String callBackUrl = UrlConfig.baseUrl + duibaCallbackPath;
                    RequestParams2 params = new RequestParams2(callBackUrl);
                    String loadUrl = params.appendParam(callBackUrl, "redirect", lastUrl);
                    AppLog.debug(TAG, "callback Url="
                            + loadUrl);
                    loadUrlWithParams(webView, loadUrl);
                } else {
                    AppLog.debug(TAG, "duiba call back path is null");
                }
            }
        } else if ((requestCode == REQUEST_LOGIN || requestCode == REQUEST_RELOAD_LOGIN) && resultCode == RESULT_OK) {
            AppLog.debug(TAG, " on activity reloading ");
            webView.reload();
        }
    }

    private void handlePayCallback(Intent data) {
        if (data != null) {
            String payOrderId = data.getStringExtra("payOrderId");
            AppLog.debug(TAG, "payOrderId callback" + "=" + payOrderId + "call back" + "=" + failCallbackPath + "mExtData" + "=" + failExtData);
            // Both the saved path and extdata must be non-empty. The extended URL overwrites
            // failCallbackPath before being passed to ApiRequests.downloadFile, and the payOrderId
            // from the result is only logged.
            if (!TextUtils.isEmpty(failCallbackPath) && !TextUtils.isEmpty(failExtData)) {
                RequestParams2 requestParams = new RequestParams2(failCallbackPath);
                failCallbackPath = requestParams.appendParam(failCallbackPath, "extdata", failExtData);
                AppLog.debug(TAG, "after url" + "=" + failCallbackPath);
                ApiRequests.downloadFile(failCallbackPath);
            }
        } else {
            AppLog.debug(TAG, "intent is null");
        }
    }

    private void startChoosePayType(String payOrderId, String payAmount, int requestCode) {
        AppLog.debug(TAG, "orderId=" + payOrderId + "amount=" + payAmount);
        Intent intent = new Intent(this, ChoosePayTypActivity.class);
        intent.putExtra("payOrderId", payOrderId);
        intent.putExtra("payAmount", payAmount);
        startActivityForResult(intent, requestCode);
        // Called right after starting the activity so these animations apply to that transition.
        this.overridePendingTransition(R.anim.tuitui_share_dialog_enter_up_anim, R.anim
                .tuitui_share_dialog_exit_down_anim);
    }

    private class GameWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //handle the url
            AppLog.debug(TAG, "webViewClient=" + url);
            // Returning true for every URL means the WebView never navigates on its own. The login
            // and pay patterns are checked before the generic http branch, so matching http URLs
            // are handled natively instead of loaded. Non-http URLs that match nothing are
            // dropped, and URLs containing the connect address get the bundled error page.
            if (url.contains("https://open.weixin.qq.com/connect")) {
                view.loadUrl("file:///android_asset/html/error.html");
            } else if (url.contains("yeahkaleshua://go_to_login")) {
                ActivityUtil.startLoginActivityForResult(FullScreenGameActivity.this, REQUEST_LOGIN);
            } else if (url.contains("/egg/recharge")) {
                handlePayUrl(url);
            } else if (url.contains("yeahkaleshua://go_to_pay")) {
                handlePayUrl(url);
            } else if (url.startsWith("http")) {
                loadUrlWithParams(webView, url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            AppLog.debug(TAG, "errorUrl" + "=" + failingUrl);
            // Any load error swaps in the bundled error page.
            view.loadUrl("file:///android_asset/html/error.html");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // webView is null after releaseResources, so the visibility changes are skipped then.
            if (webView != null) {
                webView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    private class GameChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String mTitle) {
            titleHistory.push(mTitle);
            title = mTitle;
            AppLog.debug(TAG, "received title=" + title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The alert text becomes a toast; cancelling the result and returning true lets the
            // script continue without the WebView's own dialog.
            DialogUtil.showToast(FullScreenGameActivity.this, message);
            result.cancel();
            return true;
        }

        /**
         * 更新加载进度，不低于 RANDOM_CODE
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            int progress;
            if (newProgress < RANDOM_CODE) {
                progress = RANDOM_CODE;
            } else {
                progress = newProgress;
            }
            progressBar.setProgress(progress);
        }

    }

    private void showExitConfirm() {
        // Empty title; ExitConfirmListener handles the confirm button and cancel has no listener.
        CustomConfirmDialog dialog = new CustomConfirmDialog(this, "",
                getString(R.string.sure_to_exit), getString(R.string.button_ok),
                getString(R.string.button_cancel), new ExitConfirmListener(this), null);
        dialog.show();
    }

}
