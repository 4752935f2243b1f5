/*
 * Hosts the points mall web page inside a fragment and bridges it to native screens. initView
 * configures the CustomWebView once and loads the mall index, and the LayoutToggler client
 * intercepts every navigation. Custom-scheme URLs go to analytics, native activities or dialogs,
 * while ordinary http links open in separate web screens. LayoutToggler and ChromeClient switch
 * the view among a loading layer, an error "renew" layer and the page itself. A local broadcast
 * receiver and a PointsManager balance listener are registered on attach and removed on detach:
 * refresh or connectivity broadcasts reload the page, and balance changes are pushed into the page
 * through a JavaScript call.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import com.jalvotor.android.openpos.AppConfig;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.lottery.LotteriesActivity;
import com.jalvotor.android.reconstruct.activities.lottery.LotteryDetailActivity;
import com.jalvotor.android.reconstruct.activities.task.TasksActivity;
import com.jalvotor.android.reconstruct.base.BaseFragment;
import com.jalvotor.android.reconstruct.listener.UrlConstants;
import com.jalvotor.android.reconstruct.data.DeviceUtil;
import com.jalvotor.android.reconstruct.entity.IqyCouponInfo;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.points.BalanceListener;
import com.jalvotor.android.reconstruct.points.PointsManager;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.util.RequestParams2;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.util.WebCookieSync;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;
import com.jalvotor.android.reconstruct.widget.CustomProgress;
import com.jalvotor.android.reconstruct.widget.CustomWebView;

import java.lang.ref.WeakReference;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class RewardPointsFragment extends BaseFragment implements UrlConstants {

    /**
     * Guards initView so the web view is configured and the first page loaded only once, even if a
     * view is handed in again.
     */
    private boolean viewInitialized = false;
    /**
     * Action for the local broadcast that makes RewardNetReceiver reload the page.
     */
    public static final String REFRESH_ACTION = "refresh_action";
    CustomWebView webView;

    RelativeLayout container;

    TextView renewText;

    LinearLayout emptyLayout;

    LinearLayout renewLayout;

    CustomProgress progress;

    PointsManager pointsManager;

    // Cookie
    WebCookieSync cookieSync;

    String logTag = "RewardPointsFragment";

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private long cacheDurationMillis = 24 * 60 * 60 * 1000;
    /**
     * Request codes given to launched screens and matched again in onActivityResult; each must
     * stay distinct for the branches there to tell them apart.
     */
    private final int requestCodeWeb = 302;
    private final int requestCodeLogin = 305;
    private final int requestCodeOrientation = 306;
    private final int requestCodeSignPage = 307;

    /**
     * Added to PointsManager in registerReceivers and removed in unregisterReceivers, so balance
     * updates reach the page only between attach and detach.
     */
    BalanceListener<Integer> balanceListener = new ReceiveAmountCallback(this);

    // Pushes the updated points balance into the page.
    static class ReceiveAmountCallback implements BalanceListener<Integer> {
        /**
         * Weak reference so the manager's listener list does not keep the fragment alive; once it
         * is collected, updates are silently dropped.
         */
        private final WeakReference<RewardPointsFragment> fragmentRef;

        ReceiveAmountCallback(RewardPointsFragment rewardPointsFragment) {
            this.fragmentRef = new WeakReference<RewardPointsFragment>(rewardPointsFragment);
        }

        @Override
        public void onBalanceChanged(Integer amount, Integer changedValue) {
            RewardPointsFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // A balance of 1200 gives "javascript:updateIntegration(1200)", which runs that
                // function in the loaded page.
                String url = "javascript:updateIntegration(" + amount + ")";
                AppLog.debug(fragment.logTag, "Balance :  url=" + url);
                fragment.webView.loadUrl(url);
            }
        }
    }

    /**
     * Returns true at the first entry that is non-null and has a non-null userPurchaseInfo. For
     * [null, entry without purchase info, entry with it], the first two are skipped and the third
     * returns true. A null or empty list, or one with no such entry, gives false.
     */
    boolean hasValidCoupon(List<IqyCouponInfo> coupons) {
        if (ListUtils.isEmpty(coupons)) {
            return false;
        }
        for (IqyCouponInfo info : coupons) {
            if (info == null || info.userPurchaseInfo == null) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Overwritten with each page title reported to ChromeClient.onReceivedTitle.
     */
    String pageTitle = "DEFAULT";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration happens on attach, so pointsManager and the receiver are in place before
        // the view is built. It is undone in onDetach.
        registerReceivers();
    }

    @Override
    public void initView(View mView) {
        if (viewInitialized) {
            return;
        }
        webView = (CustomWebView) mView.findViewById(R.id.mWebView);
        // The page starts hidden behind the empty layout and progress bar; onPageFinished reveals
        // it once loading ends.
        webView.setVisibility(View.INVISIBLE);
        container = (RelativeLayout) mView.findViewById(R.id.mContainerPage);
        emptyLayout = (LinearLayout) mView.findViewById(R.id.layout_empty);
        renewLayout = (LinearLayout) mView.findViewById(R.id.layout_renew);
        renewText = (TextView) mView.findViewById(R.id.tv_renew);
        progress = (CustomProgress) mView.findViewById(R.id.custom_progress);
        emptyLayout.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        renewLayout.setVisibility(View.GONE);
        // Tapping the renew text reloads the page after a load error (see RenewClickListener).
        renewText.setOnClickListener(renewClickListener);
        webView.setOnTouchListener(touchListener);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        // An app-private "database" directory serves as the web view's application cache path.
        String cacheDirPath = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE)
                .getPath();
        settings.setAppCachePath(cacheDirPath);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setRenderPriority(RenderPriority.HIGH);
        // Hardware layer on KitKat and later, software layer on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setWebViewClient(new LayoutToggler());
        webView.setWebChromeClient(new ChromeClient());
        // The first load goes through loadUrlWithAppVersion, so its empty-URL guard and the
        // app_version parameter handling of RequestParams2 apply here too.
        loadUrlWithAppVersion(webView, AppConfig.SERVER_URL + "/lbmall/index.html?request_type=app&app_version=3036005");
        AppLog.debug(logTag, "OnResumeViewCreate",
                "loaded=" + AppConfig.SERVER_URL + "/lbmall/index.html?request_type=app&app_version=3036005");
        checkSystemNews();
        setNewsVisible(false);
        // cookieSync is created only after the first load call. Both cookie helpers skip their
        // work while it is null, so calls made before this point do nothing.
        cookieSync = new WebCookieSync(getActivity(), webView);
        pauseCookieSync();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents is switched on only for debuggable builds on KitKat
            // and later.
            if (0 != (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        viewInitialized = true;
    }

    private void checkSystemNews() {
        boolean haveSystemNews = UserInfoPreferences
                .getBooleanWithDefault("have_system_news", true, getActivity());
        if (haveSystemNews) {

        } else {

        }
    }

    private void setNewsVisible(boolean show) {

    }

    /**
     * Without a login it hands off to handleNotLogged. Otherwise it requests user data for the
     * stored uid, and the reply goes to a CouponResponseHandler2 that holds this fragment.
     */
    private void loadUserCoupons() {
        if (!UserInfoPreferences.isLogined(getActivity())) {
            handleNotLogged();
            return;
        }
        String uid = UserInfoPreferences.getUid(getActivity());
        AppLog.debug(logTag, "uid=" + uid);
        ApiRequests.requestUserData(uid, new CouponResponseHandler2(this));
    }

    final void handleNotLogged() {
    }

    // Tells the user a gift card is waiting to be taken.
    void showCouponDialog() {
        // Dialog with an empty title and no confirm listener.
        new CustomConfirmDialog(getActivity(), "", getString(R.string.leshua_coupon), null).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.debug(logTag, "UserVisibleStart", "jifen");
    }

    public void onResume() {
        super.onResume();
        // Guarded because cookieSync and webView stay null until initView has run.
        resumeCookieSync();
        if (webView != null) {
            webView.onResume();
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        AppLog.debug(logTag, "OnStop", "jifen");
        // Mirrors onResume: syncs the session cookie and pauses the web view while the fragment is
        // stopped.
        pauseCookieSync();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        AppLog.debug(logTag, "OnResumeUserVisibile", "" + isVisibleToUser);
        // Each time the fragment becomes visible the page reloads and page timing starts; onPause
        // ends it. Becoming invisible does nothing here.
        if (isVisibleToUser) {
            reloadPage();
            AnalyticsHelper.startPageByName("JiFenMall");
            AppLog.debug(logTag, "OnResumeUserVisibile", isVisibleToUser + "_reloaded");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Any exception while unregistering is printed rather than thrown, so detach still
            // completes.
            unregisterReceivers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // If initView never ran, webView is null and the resulting NullPointerException is
            // caught here.
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reloadPage() {
        AppLog.debug(logTag, "OnResume", "jifen");
        if (webView != null) {
            // Login cookies are synced before the reload so that the reloaded request carries
            // them. The YKUIN cookie for the index URL is then read.
            cookieSync.syncLoginCookies();
            webView.reload();
            cookieSync.getCookieValue(AppConfig.SERVER_URL + "/lbmall/index.html?request_type=app&app_version=3036005",
                    "YKUIN");
            AppLog.debug(logTag, "preference_change", "reloaded");
        }
    }

    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        pointsManager.removeListener(balanceListener);
    }

    /**
     * One filter covers both the refresh action and connectivity changes on the local broadcast
     * manager. PointsManager is obtained through getInstance with the application context and the
     * device.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRESH_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        AppLog.debug(logTag, "activity =" + (getActivity() == null) + "receiver="
                + (refreshReceiver == null));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, filter);
        pointsManager = PointsManager.getInstance(getActivity().getApplicationContext(),
                DeviceUtil.getDevice(getActivity()));
        pointsManager.addListener(balanceListener);
    }

    private void pauseCookieSync() {
        if (cookieSync != null) {
            cookieSync.syncSessionCookie();
        }
    }

    private void resumeCookieSync() {
        if (cookieSync != null) {
            cookieSync.refreshCookieIfExpired();
        }
    }

    /**
     * Created with the fragment, so it is non-null by the time onAttach registers it.
     */
    BroadcastReceiver refreshReceiver = new RewardNetReceiver(this);

    class RewardNetReceiver extends BroadcastReceiver {
        RewardPointsFragment fragment;

        RewardNetReceiver(RewardPointsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AppLog.debug(logTag, "action=" + action);
            // Both actions end in reloadPage; the early return only stops the second check from
            // running.
            if (TextUtils.equals(REFRESH_ACTION, action)) {
                fragment.reloadPage();
                return;
            }
            if (TextUtils.equals(ConnectivityManager.CONNECTIVITY_ACTION, action)) {
                AppLog.debug(logTag, "network_change", "conneted/notc");
                fragment.reloadPage();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLog.debug(logTag, "hidder change=" + hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.endPageByName("JiFenMall");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jifenmall;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.debug(logTag, "onActivityResult");
        AppLog.debug(logTag, "requestcode=" + requestCode + "resultCode=" + resultCode);
        // An OK from the orientation game or a web screen re-queries points, an OK from login
        // reloads the page, and an OK from the sign screen opens the sign page URL. Any other code
        // or result is ignored.
        if ((requestCode == requestCodeOrientation || requestCode == requestCodeWeb)
                && resultCode == Activity.RESULT_OK) {
            pointsManager.queryPoints();
        } else if (requestCode == requestCodeLogin && resultCode == Activity.RESULT_OK) {
            webView.reload();
        } else if (requestCode == requestCodeSignPage && resultCode == Activity.RESULT_OK) {
            ActivityUtil.openWebView(getActivity(), UrlConfig.signPageUrl, -100);
        }
    }

    // Steps back in the web view history; returns whether it did.
    public boolean webGoBack() {
        boolean handled;
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            AppLog.debug(logTag, "cookie_back", "backing");
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    class LayoutToggler extends WebViewClient {

        /**
         * Time of the latest page start, set in onPageStarted.
         */
        long lastLoadTime;

        private LayoutToggler() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLog.debug(logTag, url);
            if (TextUtils.isEmpty(url)) {
                AppLog.debug(logTag, "url is empty");
                return true;
            }
            // These two analytics checks run in addition to the routing below, not instead of it.
            if (url.contains("lbmall/views/weixin/sign.html")) {
                AnalyticsHelper.trackEvent(getActivity(), "jingxuan_signin");
            }
            if (url.contains("/lbmall/aginstba/shopIndex")) {
                AnalyticsHelper.trackEvent(getActivity(), "click_entershop");
            }
            // Routing is by substring and the first matching branch wins, so a URL containing
            // several markers takes the earliest one.
            if (url.contains("yeahkaleshua://send_event_floating_window")) {
                AnalyticsHelper.trackEvent(getActivity(), "floating_window");
            } else if (url.contains("yeahkaleshua://notify_lebei_change")) {
                handleLebeiChange(url);
            } else {
                if (url.contains("/lbmall/entertainment")) {
                    AnalyticsHelper.trackEvent(getActivity(), "click_gamecenter");
                }
                // Links to the mall index reload in this same view through loadUrlWithAppVersion.
                if (url.contains("http://wx.rewards.example/lbmall/index.html")) {
                    loadUrlWithAppVersion(view, url);
                } else if (url.contains("yeahkaleshua://set_navbar_color")) {
                    // The navigation colour is applied only while the fragment is visible.
                    if (isVisible()) {
                        CommonUtils.applyNavigationColor(url, null, hostActivity);
                    }
                } else if (url.contains("yeahkaleshua://go_to_login")) {
                    ActivityUtil.startLoginActivityForResult(getActivity(), requestCodeLogin);
                } else if (url.contains("yeahkaleshua://go_to_lebeitask")) {
                    startActivity(new Intent(getActivity(), TasksActivity.class));
                } else if (url.contains("yeahkaleshua://go_to_lebei_draw")) {
                    AnalyticsHelper.trackEvent(getActivity(),
                            "selected_lbprizedraw");
                    startActivity(new Intent(getActivity(), LotteriesActivity.class));
                } else if (url.contains("yeahkaleshua://go_to_lottery_detail")) {
                    openLotteryDetail(url);
                } else if (url.contains("yeahkaleshua://go_to_telphone")) {
                    showCallPhoneDialog();
                } else if (url.contains("yeahkaleshua://go_to_nearby_shops")) {
                    openNearbyShops();
                } else if (url.contains("https://open.weixin.qq.com/connect")) {
                    // This login-connect URL is replaced by a local error page from the assets.
                    view.loadUrl("file:///android_asset/html/error.html");
                } else if (url.contains("screen_orientation")) {
                    // Any URL containing "screen_orientation" goes to handleOrientation, which
                    // reads that parameter.
                    handleOrientation(webView, url);
                } else if (url.contains("myPoints.do")) {
                    AnalyticsHelper.trackEvent(getActivity(), "integmall_point");
                    ActivityUtil.openWebPage(
                            getActivity(),
                            getString(R.string.jifen_record),
                            url);
                } else if (url.contains("score_rule.do")) {
                    AnalyticsHelper.trackEvent(getActivity(), "integmall_rule");
                    ActivityUtil.openWebPage(getActivity(),
                            getString(R.string.jifen_record),
                            url);
                } else if (url.contains("score_rule.do")) {
                    AnalyticsHelper.trackEvent(getActivity(), "integmall_rule");
                    ActivityUtil.openWebPage(getActivity(),
                            getString(R.string.jifen_record),
                            url);
                } else if (url.startsWith("http")) {
                    AppLog.debug(logTag, "you are shaking");
                    ActivityUtil.openWebView(getActivity(), url, -100, requestCodeWeb);
                }
            }
            return true;
        }

        @Override
        public void onReceivedError(final WebView view, int errorCode, String description,
                                    final String failingUrl) {
            AppLog.debug(logTag, "errorUrl=" + failingUrl);
            // On error the web view is shown along with the renew layout, and the progress bar is
            // hidden, so the user can tap to retry.
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                renewLayout.setVisibility(View.VISIBLE);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            lastLoadTime = System.currentTimeMillis();
            try {
                // Each new load resets to the loading state. Exceptions are caught because the
                // views may not be bound yet.
                renewLayout.setVisibility(View.GONE);
                webView.setVisibility(View.INVISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AppLog.debug(logTag, "onPageFinish only");
            if (webView == null || progress == null) {
                return;
            }
            // Only a hidden page (first load, or after onPageStarted) is revealed. The 500 ms
            // delay keeps the progress layer up briefly before switching.
            if (webView.getVisibility() == View.INVISIBLE) {
                progress.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        progress.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }, 500);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            AppLog.debug(logTag, "on Receive SSL ERROR");
            if (null != handler) {
                // The load is cancelled instead of continuing past the certificate error.
                handler.cancel();
            }
        }
    }

    /**
     * A URL with lebei_number=20 shows an amount toast of 20. A missing or non-numeric value
     * throws inside the try, so no toast appears.
     */
    private void handleLebeiChange(String url) {
        try {
            RequestParams2 params = new RequestParams2(url);
            String lebeiNumber = params.getParam("lebei_number");
            AppLog.debug(logTag, "lebeiNumber=" + lebeiNumber);
            CommonUtils.showAmountToast(getActivity(),Integer.valueOf(lebeiNumber).intValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The lottery id parameter must be numeric. A non-numeric id raises NumberFormatException,
     * which is caught, and no screen opens.
     */
    private void openLotteryDetail(String url) {
        try {
            RequestParams2 p = new RequestParams2(url);
            String lotteryId = p.getParam("id");
            AppLog.debug(logTag, "lotteryId=" + lotteryId);
            Intent intent = new Intent(getActivity(), LotteryDetailActivity.class);
            intent.putExtra("lottery_id", Integer.valueOf(lotteryId));
            startActivity(intent);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void showCallPhoneDialog() {
        final String phone = getString(R.string.leshua_custom_phone_number);
        // The phone number from resources is formatted into the message, and the confirm listener
        // receives the same number.
        String message = String.format(getString(R.string.leshua_make_phone_call), phone);
        CustomConfirmDialog callPhoneDialog = new CustomConfirmDialog(getActivity(), "", message,
                new CallPhoneConfirmListener(this, phone));
        callPhoneDialog.show();
    }

    private void openNearbyShops() {
    }

    /**
     * Does nothing for a null view or empty URL. Otherwise RequestParams2.appendParam adds
     * app_version before loading.
     */
    private void loadUrlWithAppVersion(WebView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            AppLog.debug(logTag, "returning because");
            return;
        }
        RequestParams2 p = new RequestParams2(url);
        String processed = p.appendParam(url, "app_version", "3036005");
        AppLog.debug(logTag, "param added=" + processed);
        view.loadUrl(processed);
    }

    private void handleOrientation(WebView webView, String url) {
        if (TextUtils.isEmpty(url) || webView == null) {
            Log.d(logTag, "returning because url is null or webview is null");
            return;
        }
        // "0" opens the full-screen game in landscape and "1" in portrait, both under
        // requestCodeOrientation. A missing or other value opens nothing.
        RequestParams2 params = new RequestParams2(url);
        String orientation = params.getParam("screen_orientation");
        if (TextUtils.isEmpty(orientation)) {
            AppLog.debug(logTag, "returning because orientation is null");
            return;
        }
        Log.d(logTag, "orientation =" + orientation);
        if (TextUtils.equals("0", orientation)) {
            ActivityUtil.openFullScreenGame(getActivity(), url,
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,requestCodeOrientation
            );
        } else if (TextUtils.equals("1", orientation)) {
            ActivityUtil.openFullScreenGame(getActivity(), url,
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,requestCodeOrientation);
        }
    }

    private class ChromeClient extends WebChromeClient {
        public void onProgressChanged(WebView mView, int progressValue) {
            AppLog.debug(logTag, "newProgress=" + progressValue);
            // While the page is still hidden, a value of 45 becomes RANDOM_CODE and 90 is shown as
            // is. Once the page is visible, the bar is no longer updated.
            int newProgress = progressValue;
            // While the page is still hidden, early progress is replaced by RANDOM_CODE
            if (webView != null && webView.getVisibility() == View.INVISIBLE
                    && progressValue <= 100) {
                AppLog.debug(logTag, "newProgress2=" + newProgress);
                if (newProgress < 80) {
                    newProgress = RANDOM_CODE;
                }
                progress.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            pageTitle = title;
        }
    }

    public class MJavascriptInterface {
        private Context context;

        public MJavascriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void forWardTo(final String tabCode, final boolean isNewPage, boolean isCollapsable) {
            AppLog.debug(logTag, "OnResume", tabCode);
        }
    }

    View.OnTouchListener touchListener = new RewardSwipeListener(this);

    View.OnClickListener renewClickListener = new RenewClickListener(this);
}

/**
 * Keeps horizontal swipes inside the web view. On a move whose horizontal change since the down
 * event exceeds the vertical one, parents are asked not to intercept. For a down at (100,200) and
 * a move to (160,210), 60 > 10, so interception is disallowed. Returning false lets the web view
 * still handle every event.
 */
class RewardSwipeListener implements OnTouchListener {

    private RewardPointsFragment mRefer;

    public RewardSwipeListener(RewardPointsFragment rewardFragment) {
        super();
        this.mRefer = rewardFragment;
    }

    private float lastX, lastY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - lastX) > Math.abs(y - lastY)) {
                    mRefer.webView.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return false;
    }
}

/**
 * Retries after an error: reloads the page and returns to the loading layout. The weak reference
 * lets a collected fragment make the click a no-op.
 */
class RenewClickListener implements OnClickListener {

    private WeakReference<RewardPointsFragment> mRefer;

    RenewClickListener(RewardPointsFragment rewardFragment) {
        mRefer = new WeakReference<RewardPointsFragment>(rewardFragment);
    }

    @Override
    public void onClick(View v) {
        if (mRefer.get() != null && mRefer.get().webView != null) {
            mRefer.get().webView.reload();
            mRefer.get().emptyLayout.setVisibility(View.VISIBLE);
            mRefer.get().renewLayout.setVisibility(View.GONE);
            mRefer.get().progress.setVisibility(View.VISIBLE);
        }
    }
}
