/*
 * Shows one web page chosen by the launching intent, styles its top bar from the theme and URL,
 * and turns links from the page into native screens and actions. setupViews reads the url, title,
 * theme and orientation that setupData copies from the intent, so setupData must run first. Each
 * URL is loaded through loadUrlWithParams, which adds app and user query parameters, records
 * lastUrl and fires an analytics event. After the first page finishes, RedirectClient catches
 * custom-scheme and matching links and starts login, payment, lottery, binding or full-screen
 * screens under request codes. onActivityResult then reloads the page, calls page JavaScript,
 * queries points or finishes, and clears the shared paying flag.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.bindmobile.BindMobileActivity;
import com.jalvotor.android.reconstruct.activities.bindmobile.BindThirdPartyAccountActivity;
import com.jalvotor.android.reconstruct.activities.game.GameChargeActivity;
import com.jalvotor.android.reconstruct.activities.lottery.LotteriesActivity;
import com.jalvotor.android.reconstruct.activities.lottery.LotteryDetailActivity;
import com.jalvotor.android.reconstruct.activities.paytype.ChoosePayTypActivity;
import com.jalvotor.android.reconstruct.activities.task.TasksActivity;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.listener.UrlConstants;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.points.BalanceListener;
import com.jalvotor.android.reconstruct.points.PointsManager;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.BeaconManager;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.RequestParams2;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.util.WebCookieSync;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;
import com.jalvotor.android.reconstruct.widget.CustomProgress;
import com.jalvotor.android.reconstruct.widget.CustomWebView;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

/**
 * Implements View.OnClickListener only for backIcon, and takes RANDOM_CODE, used for the progress
 * bar, from UrlConstants.
 */
public class CommonWebViewActivity extends BaseActivity implements View.OnClickListener, UrlConstants {

    /**
     * Values for EXTRA_THEME: DEFAULT adds a right-hand detail label only on myLbUrl pages, LIGHT
     * turns the bar white with black text, and IMMERSIVE swaps the action bar for titleLayout. Any
     * other value keeps the red bar that setTopBarVisible sets.
     */
    public static final int THEME_DEFAULT = 0;
    public static final int THEME_LIGHT=1;
    public static final int THEME_IMMERSIVE=2;


    /**
     * Marks that the caller asked for no fixed orientation. applyOrientation then leaves rotation
     * and the bars alone, and setTopBarVisible tints the status bar only in this case. setupData
     * and the new-window branch of shouldOverrideUrlLoading pass the same -100 as a literal.
     */
    public static final int ORIENTATION_UNSPECIFIED = -100;

    public static String EXTRA_URL="go_url";

    public static String EXTRA_TITLE="title";
    public static String EXTRA_ORIENTATION = "screen_orientation";


    public static String EXTRA_THEME="theme";
    /**
     * Set to null by releaseResources, which is why the lifecycle callbacks and page clients check
     * it before use.
     */
    public CustomWebView webView;

    private WebCookieSync webBridge;
    private RelativeLayout titleLayout;
    ImageView backIcon;

    TextView titleText;
    BeaconManager networkMonitor;
    CustomActionBar actionBar;
    CustomProgress progressBar;
    PointsManager resultPoller;
    String url = "";
    String title = "";
    String logTag = "CommonWebViewActivity1";
    private int theme=THEME_DEFAULT;

    /**
     * Request codes matched in onActivityResult. Each code is tied to the place that passes it,
     * not to its name: openLotteryDetail starts with requestBindMobile, and handleOrientationUrl
     * starts with requestLotteryDetail.
     */
    private final int requestChargeOk = 101;
    private final int requestReload = 102;
    private final int requestGameCharge = 103;
    private final int requestDuibaLogin=104;
    private final int requestReloadAfterAction=105;
    private  final int requestPayResult=106;
    private final int requestOrientationReload=107;
    private final int requestLotteryDetail=108;
    private final int requestBindMobile=109;
    /**
     * Set by handlePayUrl once a payment screen is started with a non-empty order id, and cleared
     * by every onActivityResult or by an exception in handlePayUrl. While it is set, further pay
     * links are ignored.
     */
    private boolean paying=false;
    private int orientation=ORIENTATION_UNSPECIFIED;

    /**
     * Taken from the duibaCallBack parameter of a go_to_duiba_login link, and used after a
     * successful login to build the callback URL.
     */
    String duibaCallbackPath="";
    /**
     * The last URL loaded with the added parameters; it becomes the redirect target of the duiba
     * callback.
     */
    String lastUrl="";
    /**
     * failCallbackUrl and extData come from a go_to_pay link that has no lebei parameters, and
     * handlePayResult uses them when that payment is cancelled.
     */
    String failCallbackUrl="";
    String extData="";

    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_com_webview);
        actionBar = (CustomActionBar)findViewById(android.support.design.R.id.action_bar);
        actionBar.setActionBarListener(actionBarListener);
        actionBar.setTitleTextColor(getResources().getColor(R.color.white));
        webView = (CustomWebView) findViewById(R.id.wv_webView);
        // The page stays hidden behind the progress bar until RedirectClient.onPageFinished shows
        // it again.
        webView.setVisibility(View.INVISIBLE);
        progressBar = (CustomProgress)findViewById(R.id.custom_progress);
        progressBar.setVisibility(View.VISIBLE);
        titleText = (TextView)findViewById(R.id.tv_title2);
        backIcon=(ImageView)findViewById(R.id.icon_back);
         titleLayout=(RelativeLayout)findViewById(R.id.layoutTitle);
        WebSettings webSettings =webView.getSettings();

        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // One private app directory is used for both the WebView database path and its app cache
        // path.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();

        webSettings.setDatabasePath(dir);
        webSettings.setAllowFileAccess(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSaveFormData(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(dir);
        webSettings.setJavaScriptEnabled(true);
        // The title extra may be missing, so the intent title is shown only when it is non-empty;
        // onReceivedTitle later replaces it with the page's own title.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
            actionBar.setTitle(title);
        }

        webView.setWebViewClient(new RedirectClient());
        webView.setWebChromeClient(new ChromeClient());
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // From KitKat on the WebView draws on a hardware layer; older versions fall back to a
        // software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//启用硬件加速
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // The listener added here is removed in releaseResources, so the points manager stops
        // calling into this activity after it is released.
        resultPoller=PointsManager.getInstance(getApplicationContext(), initDevice());
        resultPoller.addListener(resultListener);
        // This first sets the red visible bar; the theme branches below then change it, so the
        // order matters.
        setTopBarVisible(true, true);
        // Only URLs starting with "http" are styled and loaded. Any other value leaves a blank
        // page with the progress bar showing.
        if (!TextUtils.isEmpty(url)  &&url.startsWith("http")){
            AppLog.debug(logTag, "monster="+url);
            if(theme==THEME_DEFAULT){
              if(url.contains(UrlConfig.myLbUrl)){
                actionBar.setRightText2(getString(R.string.leshua_detail), getResources().getColor(R.color.white));
                actionBar.setActionBarListener(new WebTopBarListener(this));}
            }else if(theme==THEME_LIGHT){
                actionBar.setBarColor(getResources().getColor(R.color.white));
                actionBar.setTitleTextColor(getResources().getColor(R.color.black));
                actionBar.setLeftDrawable(R.drawable.icon_back2);
            }else if(theme==THEME_IMMERSIVE){
                    actionBar.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.VISIBLE);
            }
            // The pinkage page gets the titleLayout with a close icon in place of the action bar,
            // unless the immersive theme has already set up that layout.
            if(theme!=THEME_IMMERSIVE&&url.contains("/lbmall/pinkage.html")){
                actionBar.setVisibility(View.GONE);
                titleLayout.setVisibility(View.VISIBLE);
                backIcon.setImageResource(R.drawable.icon_close4);
            }
            // Rotation and bar hiding are applied before the first load, so the page starts in its
            // requested layout.
            applyOrientation(orientation);
            loadUrlWithParams(webView, url);
        }
        backIcon.setOnClickListener(this);
        networkMonitor = new BeaconManager(this);
        networkMonitor.setBeaconListener(networkListener);
        // The cookie bridge is tied to the WebView built above and is resumed again in onResume.
        webBridge = new WebCookieSync(this, webView);
        webBridge.attach();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote inspection of WebView content is switched on only when the app is built
            // debuggable.
            if ((0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    /**
     * Any explicit orientation hides both the action bar and titleLayout. The requested value is
     * compared with the current configuration orientation, and setRequestedOrientation is called
     * only when they differ. An exception is printed and the activity keeps its current
     * orientation.
     */
    private void applyOrientation(int orientation) {
        try {
            AppLog.debug(logTag, "received orientation="+orientation);

            if (orientation != ORIENTATION_UNSPECIFIED) {
                setTopBarVisible(false, false);
                AppLog.debug(logTag, "current orientation="+getResources().getConfiguration().orientation);
                if (getResources().getConfiguration().orientation != orientation) {
                    setRequestedOrientation(orientation);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setupData() {
         url = getIntent().getStringExtra(EXTRA_URL);
         title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing orientation extra defaults to -100, the same value as ORIENTATION_UNSPECIFIED,
        // so no rotation is applied.
        orientation = getIntent().getIntExtra(EXTRA_ORIENTATION, -100);
        theme=getIntent().getIntExtra(EXTRA_THEME,THEME_DEFAULT);
        AppLog.debug(logTag, "url="+url+"title="+title+"orientation="+orientation+"mTheme="+theme);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The WebView's history is written into the bundle before super runs;
        // onRestoreInstanceState reads it back.
        webView.saveState(outState);

        super.onSaveInstanceState(outState);
    }

    /**
     * The WebView is stopped, emptied and destroyed before the reference is dropped, and the
     * points listener is removed so no balance callback reaches a destroyed page.
     */
    @Override
    protected void releaseResources() {
        webView.stopLoading();
        webView.freeMemory();
        webView.removeAllViews();
        webView.destroy();
        resultPoller.removeListener(resultListener);
        webView = null;

    }

    /**
     * Each appendParam call returns a URL that feeds the next call, so the page receives
     * app_version, YKUID and userId, with the uid sent under both names. For example, a uid of 42
     * adds YKUID=42 and userId=42. A null view or an empty URL loads nothing and leaves lastUrl
     * unchanged.
     */
    private void loadUrlWithParams(WebView view, String url) {
        if (view != null && !TextUtils.isEmpty(url)) {

            RequestParams2 requestParams2 = new RequestParams2(url);
            url = requestParams2.appendParam(url, "app_version", "3036005");
            url = requestParams2.appendParam(url, "YKUID", "" + UserInfoPreferences.getUid(this));
            url = requestParams2.appendParam(url, "userId", "" + UserInfoPreferences.getUid(this));

            AppLog.debug(logTag, "param added="+url);
            lastUrl = url;
            view.loadUrl(url);
            trackPageEvent(url);
        } else {
            AppLog.debug(logTag, "returning because");
        }
    }

    /**
     * Only the first matching substring is tracked, so each load sends at most one event. A URL
     * containing both lbmall/mylb.html and activityCategory records only selected_lbbalance.
     */
    private void trackPageEvent(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("lbmall/mylb.html")) {
                AnalyticsHelper.trackEvent(this, "selected_lbbalance");
            } else if (url.contains("/lbmall/pinkage.html")) {
                AnalyticsHelper.trackEvent(this, "selected_9block9");
            } else if (url.contains("activityCategory")) {
                AnalyticsHelper.trackEvent(this, "selected_lbprizedraw");
            } else if (url.contains("lbmall/sign.html")) {
                AnalyticsHelper.trackEvent(this, "selected_signin");
            }
        }
    }

    /**
     * The recharge page finishes straight away with RESULT_OK and skips its web history. Other
     * pages step back through history while they can, and finish with RESULT_OK only when no
     * history is left. Any exception, for example from getUrl returning null before a page has
     * loaded, ends in the catch block, which finishes with RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        try {
            if(webView!=null&&webView.getUrl().contains("https://m.dahanbank.cn/chongzhi_leshua.html?partnerId=leshua")){
                setResult(RESULT_OK);

                AppLog.debug(logTag, "finishing  ");
                finish();
            }else if (webView != null && webView != null && webView.canGoBack()) {
                AppLog.debug(logTag, "going back ");
                webView.stopLoading();
                webView.goBack();
            } else {
                setResult(RESULT_OK);

                AppLog.debug(logTag, "finishing  ");
                finish();
            }
        } catch (Exception e) {
            AppLog.debug(logTag, "exception throws ");
            webView.stopLoading();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The beacon scan stops while the activity is not visible and starts again in onResume.
        if (networkMonitor != null) {
            networkMonitor.stopScan();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (networkMonitor != null) {
            networkMonitor.resumeScan();
        }
        if (webBridge != null) {
            webBridge.resume();
        }
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * Only backIcon is registered with this listener, so a click behaves like the system back key.
     */
    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {

            // A page title replaces the intent title. It goes to the action bar, and titleText is
            // cleared so the same title is not shown twice.
            if (!TextUtils.isEmpty(title)) {
                CommonWebViewActivity.this.title = title;
                titleText.setText("");
                actionBar.setTitle(title);
                AppLog.debug(logTag, "received title="+ CommonWebViewActivity.this.title);
                AppLog.debug(logTag, "mTitle is null="+(titleText == null));
            }

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The alert text appears as a toast instead. Cancelling the result and returning true
            // stops the WebView from opening its own dialog and lets alert() return at once.
            DialogUtil.showToast(CommonWebViewActivity.this, message);
            result.cancel();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            int progress = newProgress;
            // Progress below 80 is replaced by UrlConstants.RANDOM_CODE, and only values from 80
            // up are passed through. For example, 45 shows RANDOM_CODE and 90 shows 90.
            progress = (newProgress < 80) ? UrlConstants.RANDOM_CODE : newProgress;
            progressBar.setProgress(progress);
        }
    }

    /**
     * Until pageLoaded is set by the first onPageFinished, shouldOverrideUrlLoading returns false
     * for every URL, so redirects during the first load stay inside the WebView.
     */
    private class RedirectClient extends CustomWebView.RedirectWebViewClient {
        private long startTime;

        private boolean pageLoaded = false;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the app has handled the URL and the WebView does not navigate
            // to it.
            boolean didLoad = false;
            AppLog.debug(logTag, "webViewClient="+url + "");
            if (pageLoaded) {
                //custom url for some cases which need to load native activity
                if (url.contains("https://open.weixin.qq.com/connect")) {
                    view.loadUrl("file:///android_asset/html/error.html");
                    didLoad = true;
                } else if (url.contains("yeahkaleshua://set_navbar_color")) {
                    CommonUtils.applyNavigationColor(url, actionBar, CommonWebViewActivity.this);
                    didLoad = true;
                } else if (url.contains("yeahkaleshua://go_to_login")) {
                    ActivityUtil.startLoginActivityForResult(CommonWebViewActivity.this, requestReloadAfterAction);
                    didLoad = true;
                }  else if (url.contains("/egg/recharge")) {
                    handlePayUrl(url);
                    didLoad = true;
                } else if (url.contains("yeahkaleshua://go_to_lebeitask")) {
                    // This window closes before the task list opens, so pressing back from the
                    // tasks does not return to this page.
                    CommonWebViewActivity.this.finish();
                    startActivity(new Intent(CommonWebViewActivity.this, TasksActivity.class));

                    didLoad = true;
                } else if (url.contains("yeahkaleshua://go_to_lebei_draw")) {
                    startActivity(new Intent(CommonWebViewActivity.this, LotteriesActivity.class));
                    didLoad = true;
                } else if (url.contains("yeahkaleshua://go_to_lottery_detail")) {
                    openLotteryDetail(url);
                    didLoad = true;
                } else if (url.contains("https://sojump.com/wjx/join/completemobile2.aspx") || url.contains("https://www.wjx.cn/wjx/join/completemobile2.aspx")) {
                    CommonUtils.showToastRes(CommonWebViewActivity.this, R.string.leshua_commit_success);
                    setResult(TasksActivity.RESULT_REFRESH);
                    finish();
                    didLoad = true;
                } else if (url.contains("yeahkaleshua://go_to_pay")) {

                    handlePayUrl(url);
                    didLoad = true;
                } else if (url.contains("yeahkaleshua://go_to_telphone")) {
                    callCustomerService();
                    didLoad = true;
                } else if (url.contains("yeahkaleshua://app_play_audio")) {
                    // The sound plays on a background thread while the device vibrates for 500 ms.
                    AsyncTask.execute(playAudioTask);
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(500L);
                    didLoad = true;
                } else if (url.contains("yeahkaleshua://go_to_nearby_shops")) {
                    ActivityUtil.startHomePage(CommonWebViewActivity.this);
                    didLoad = true;
                } else if (url.contains("yeahkaleshua://go_to_lebeitask")) {
                    startActivity(new Intent(CommonWebViewActivity.this, TasksActivity.class));
                    didLoad = true;
                } else if (url.contains("yeahkaleshua://send_event_sign")) {
                    AnalyticsHelper.trackEvent(CommonWebViewActivity.this, "signin_pockmesign");
                    didLoad = true;
                } else if (url.contains("yeahkaleshua://notify_lebei_change")) {
                    openLebeiCharge(url);
                    didLoad = true;
                } else if (url.contains("yeahkaleshua://send_event_liuliang")) {
                    AnalyticsHelper.trackEvent(CommonWebViewActivity.this, "signin_pockmeflow");
                    didLoad = true;
                } else if(url.contains("yeahkaleshua://send_event_floating_window")){
                    AnalyticsHelper.trackEvent(CommonWebViewActivity.this, "floating_window");
                    didLoad = true;
                }else if(url.contains("yeahkaleshua://go_to_bind_mobile")){
                    checkBindMobile();
                    didLoad = true;
                }else if (url.contains("yeahkaleshua://go_to_duiba_login")){
                    // The duiba callback path is kept for onActivityResult, the home page start
                    // index is reset to 0, and login starts under requestDuibaLogin.
                    RequestParams2 requestParams2=new RequestParams2(url);
                    duibaCallbackPath=requestParams2.getParam("duibaCallBack");
                    AppLog.debug(logTag,"duiba back path="+ duibaCallbackPath+"mlast url="+lastUrl);
                    HomePageActivity.setStartIndex(0);
                    ActivityUtil.startLoginActivityForResult(CommonWebViewActivity.this, requestDuibaLogin);
                    didLoad = true;
                } else if (url.contains("screen_orientation")) {

                    handleOrientationUrl(webView, url);
                    didLoad = true;

                } else if (actionBar.isMenu2Visible() || actionBar.getVisibility() == View.GONE) {
                    ActivityUtil.openWebView(CommonWebViewActivity.this, url, -100,requestOrientationReload);
                    didLoad = true;
                } else {
                    // Links with other schemes are swallowed, while http and https links load in
                    // place.
                    if(!url.startsWith("http")){
                        didLoad=true;
                    }
                }
            }

            return didLoad;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            AppLog.debug(logTag, "errorUrl="+failingUrl);
            // Any reported load error replaces the page with the bundled error page.
            view.loadUrl("file:///android_asset/html/error.html");
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Every navigation hides the page and shows the progress bar again until
            // onPageFinished.
            if (webView != null) {
                webView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }
            startTime = System.currentTimeMillis();
            AppLog.debug(logTag, "urlStart="+url);
            // The navbar colour link is also applied when it starts loading, not only when it is
            // caught in shouldOverrideUrlLoading.
            if (url.contains("yeahkaleshua://set_navbar_color")) {
                CommonUtils.applyNavigationColor(url, actionBar, CommonWebViewActivity.this);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

            // No request is changed here; every request is passed to
            // CustomWebView.RedirectWebViewClient.
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                webView.invalidate();
            }
            // pageLoaded only moves from false to true, so link interception stays on for the life
            // of this client.
            if (!pageLoaded) {
                pageLoaded = true;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            AppLog.debug(logTag, "on Receive SSL ERROR");
            // pages with invalid certificates are not loaded
            if (handler != null) {
                // The handler is cancelled whatever the base client did, so a page with a
                // certificate error never proceeds.
                handler.cancel();
            }
        }

    }
    /**
     * The id parameter must be numeric: a missing or non-numeric id throws inside Integer.valueOf,
     * the exception is printed, and nothing opens. For id=12, the detail screen gets lottery_id
     * 12, and a RESULT_OK reloads this page through the requestBindMobile branch.
     */
    private void openLotteryDetail(String url) {
        try {
            RequestParams2 requestParams2 = new RequestParams2(url);
            String id = requestParams2.getParam("id");
            AppLog.debug(logTag, "lotteryId="+id);
            Intent intent = new Intent(this, LotteryDetailActivity.class);
            intent.putExtra("lottery_id", Integer.valueOf(id));
            startActivityForResult(intent,requestBindMobile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These listeners are created during construction and keep a reference to this activity.
     */
    private BeaconManager.BeaconListener networkListener = new WebViewCloseCallback(this);

    CustomListenerAdapter actionBarListener = new WebNaviListener(this);

    BalanceListener<Integer> resultListener = new AmountReceiverReload(this);

    /**
     * lebei_number must be an integer; a link such as lebei_number=5&lebei_type=x shows an amount
     * toast for 5 with type x. A bad or missing number is caught and no toast is shown.
     */
    private void openLebeiCharge(String url) {
        try {
            RequestParams2 requestParams2 = new RequestParams2(url);
            String lebeiNumber =requestParams2.getParam("lebei_number");
            String lebeiType=requestParams2.getParam("lebei_type");
            AppLog.debug(logTag, "lebeiNumber="+ lebeiNumber);
            CommonUtils.showAmountToastWithHint(this, Integer.valueOf(lebeiNumber),lebeiType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only screen_orientation values "0" and "1" open the full-screen game with that value. Any
     * other value, or a missing one, does nothing. For example, ...?screen_orientation=1 opens the
     * game with 1, and a RESULT_OK there refreshes points.
     */
    private void handleOrientationUrl(WebView view, String url) {
        if (!TextUtils.isEmpty(url) && view != null) {
            RequestParams2 requestParams2 = new RequestParams2(url);
            String orientationString = requestParams2.getParam(EXTRA_ORIENTATION);
            if (TextUtils.isEmpty(orientationString)) {
                AppLog.debug(logTag,"returning because orientation is null");
            } else {
                Log.d(logTag,"orientation ="+ orientationString);
                if (TextUtils.equals("0",orientationString)) {
                    ActivityUtil.openFullScreenGame(this, url, 0, requestLotteryDetail);
                } else if (TextUtils.equals("1",orientationString)) {
                    ActivityUtil.openFullScreenGame(this, url, 1, requestLotteryDetail);
                }
            }
        } else {
            Log.d(logTag,"returning because url is null or webview is null");
        }
    }

    /**
     * When isVisible is true, the red action bar is shown and titleLayout is hidden; the status
     * bar turns red only when no orientation was requested. When it is false, both bars are
     * hidden, and titleText is hidden as well only when showTitle is false.
     */
    private void setTopBarVisible(boolean isVisible, boolean showTitle) {
        if (isVisible) {
            actionBar.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
            actionBar.setBarColor(getResources().getColor(R.color.theme_red));
            if (orientation == ORIENTATION_UNSPECIFIED) {
                CommonUtils.setStatusBarColor(getResources().getColor(R.color.theme_red), this);
            }
        } else {
            actionBar.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            if (!showTitle) {
                titleText.setVisibility(View.GONE);
            }
        }
    }

    Runnable playAudioTask = new ShakeSoundRunnable(CommonWebViewActivity.this);

    private void handlePayUrl(String url) {
        if (paying) {
            AppLog.debug(logTag,"return because i am paying");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            AppLog.debug(logTag,"url is empty");
            return;
        }
        if(url.contains("?")) {
            try {
                AppLog.debug(logTag,"incoming url="+url);
                RequestParams2 requestParams2 = new RequestParams2(url);
                String amountString=requestParams2.getParam("payAmount");
                String orderId=requestParams2.getParam("payOrderId");
                if(url.contains("yeahkaleshua://go_to_pay")){
                    orderId=requestParams2.getParam("orderId");
                }
                AppLog.debug(logTag, "payOrderId="+ orderId +"payAmount="+ amountString);
                if(!TextUtils.isEmpty(orderId)) {
                   paying=true;
                   if(url.contains("yeahkaleshua://go_to_pay")){
                       if(requestParams2.hasParam("leftLebei")||requestParams2.hasParam("usedLebei")){
                           Intent intent = new Intent(this, GameChargeActivity.class);
                           intent.putExtra("charge_param", requestParams2);
                           startActivityForResult(intent,requestGameCharge);
                       }else {
                           String amount=requestParams2.getParam("totalPay");
                           failCallbackUrl=requestParams2.getParam("failCallBack");
                           extData=requestParams2.getParam("extdata");
                           AppLog.debug(logTag,"failBackPath="+failCallbackUrl+"mfailExtData="+extData);
                           openChoosePayType(orderId, amount,requestPayResult);
                       }
                    }else {
                       // For /egg/recharge links the shared device object is loaded with the order
                       // id and amount before the main window opens the net preorder flow under
                       // requestChargeOk.
                       device.bNeedCreateUserNetPreordainOrder = true;
                       device.setQueryPreordainOrderID(orderId);
                       device.setStoreApplicationID("");
                       CommonUtils.fillDeviceAmount(device, amountString, getString(R.string.leshua_charge));
                       ActivityUtil.startMainWindowForResult(this, MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, requestChargeOk, true);
                   }
                } else {
                    AppLog.debug(logTag,"order id is empty");
                }
            }catch (Exception e){
                e.printStackTrace();
                AppLog.debug(logTag, "exception thrown");
                paying=false;
            }

        } else {
            AppLog.debug(logTag,"no ?");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.debug(logTag,"on Activity Result requestCode="+requestCode+"resultCode="+resultCode);
        // paying is cleared before dispatch for every returning screen, so any result, even an
        // unrelated one, unblocks the next payment.
        paying=false;
        if(requestCode==requestChargeOk&&resultCode==RESULT_OK) {
            // A successful preorder charge is reported to the page by calling its checkSucc()
            // JavaScript function.
            webView.loadUrl("javascript:checkSucc()");

            AppLog.debug(logTag, "invoke js function");
        }else if (requestCode == requestReload && resultCode == RESULT_OK) {
            webView.reload();
        }else if(requestCode==requestGameCharge||requestCode==requestPayResult){
            switch (resultCode){
                case RESULT_OK:
                    CommonUtils.showToastRes(getApplication(), R.string.leshua_pay_success);
                    // After a successful pay-type payment, points are queried and this page closes
                    // with RESULT_OK. A successful game charge only shows the toast.
                    if(requestCode==requestPayResult){
                        resultPoller.queryPoints();
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
                case RESULT_CANCELED:
                    // A cancelled pay-type payment first sends the stored fail callback, and then
                    // both flows show the cancel toast. Result codes other than OK and CANCELED do
                    // nothing.
                    if(requestCode==requestPayResult){
                        handlePayResult(data);
                    }
                    CommonUtils.showToastRes(getApplication(), R.string.leshua_pay_cancel);

                    break;
            }
        }else if(requestCode==requestDuibaLogin&&resultCode==RESULT_OK){
            if(!TextUtils.isEmpty(duibaCallbackPath)){
                // The stored path is resolved against UrlConfig.baseUrl with redirect set to
                // lastUrl, then loaded through loadUrlWithParams, which adds the app parameters
                // and makes this callback the new lastUrl.
                String callbackPath=UrlConfig.baseUrl+duibaCallbackPath;
                RequestParams2 requestParams2=new RequestParams2(callbackPath);
                String redirect=requestParams2.appendParam(callbackPath,"redirect",lastUrl);
                AppLog.debug(logTag,"callback Url="+redirect);
               loadUrlWithParams(webView, redirect);
            }else {
                AppLog.debug(logTag,"duiba call back path is null");
            }

        }else if((requestCode==requestOrientationReload||requestCode==requestLotteryDetail)&&resultCode==RESULT_OK){

            AppLog.debug(logTag," on activity reloading ");
            // Returning from a new web window or the full-screen game refreshes points only; the
            // page is not reloaded.
            resultPoller.queryPoints();
        }else if(requestCode==requestReloadAfterAction&&resultCode==RESULT_OK){

           webView.reload();
        }else if(requestCode==requestBindMobile&&resultCode==RESULT_OK){

            webView.reload();
        }
    }

    /**
     * The fail callback is requested only when both failCallbackUrl and extData are non-empty,
     * with extdata appended to it. The payOrderId returned by the pay screen is only logged.
     */
    private void handlePayResult(Intent data) {
        if(data!=null){
           String orderId=data.getStringExtra("payOrderId");
            AppLog.debug(logTag,"payOrderId callback="+orderId+"call back="+failCallbackUrl+"mExtData="+extData);
            if(!TextUtils.isEmpty(failCallbackUrl)&&!TextUtils.isEmpty(extData)){
                RequestParams2 requestParams2=new RequestParams2(failCallbackUrl);
                failCallbackUrl=requestParams2.appendParam(failCallbackUrl,"extdata",extData);
                AppLog.debug(logTag,"after url="+failCallbackUrl);
                ApiRequests.downloadFile(failCallbackUrl);

            }
        } else {
            AppLog.debug(logTag,"intent is null");
        }
    }

    /**
     * A user whose mobile is already bound gets nothing. Otherwise the third_party_login flag,
     * which defaults to false, picks the binding screen, and a RESULT_OK reloads the page through
     * requestReload.
     */
    private void checkBindMobile() {
        AppLog.debug(logTag,"starting  bind");
        boolean isThirdPartyAccount = UserInfoPreferences.getBooleanWithDefault("third_party_login",
                false, this);
        boolean isBind = UserInfoPreferences.getBoolean("mobile_binded", this);
       AppLog.debug(logTag,"isBind="+isBind+"isThirdParty="+isThirdPartyAccount);
        if (!isBind) {
            Intent intent = !isThirdPartyAccount ? new Intent(this, BindMobileActivity.class) : new Intent(this, BindThirdPartyAccountActivity.class);
            startActivityForResult(intent,requestReload);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The order id and amount are passed as string extras, and the slide animation is set right
     * after the start so it applies to this transition.
     */
    private void openChoosePayType(String payOrderId,String payAmount,int requetPayResult ){
        AppLog.debug(logTag, "orderId="+ payOrderId +"amount="+ payAmount);
        Intent choosepayIntent = new Intent(this, ChoosePayTypActivity.class);
        choosepayIntent.putExtra("payOrderId", payOrderId);
        choosepayIntent.putExtra("payAmount", payAmount);
        startActivityForResult(choosepayIntent,requetPayResult);
        overridePendingTransition(R.anim.tuitui_share_dialog_enter_up_anim, R.anim.tuitui_share_dialog_exit_down_anim);

    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // webView can be null after releaseResources, so the saved history is restored only when
        // the WebView still exists.
        if (webView != null) {
            webView.restoreState(savedInstanceState);
        }
    }
    /**
     * The formatted prompt shows the customer service number, and the same number goes to
     * PhoneCallConfirmListener, which acts when the dialog is confirmed.
     */
    private void callCustomerService() {
        String phoneNumber = getString(R.string.leshua_custom_phone_number);
        String phoneCall = String.format(getString(R.string.leshua_make_phone_call), phoneNumber);
        new CustomConfirmDialog(this, "", phoneCall, new PhoneCallConfirmListener(this, phoneNumber)).show();
    }
}
