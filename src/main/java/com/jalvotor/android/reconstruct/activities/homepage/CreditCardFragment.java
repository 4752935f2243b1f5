/*
 * Shows a web page, starting at UrlConfig.createCardUrl, in a WebView and keeps it in step with
 * the user's login. initView finds the views and sets up the bars, then onViewCreated configures
 * the WebView and loads currentUrl. Every load goes through loadPage, which adds account
 * parameters while the user is logged in. A login listener, registered in onCreate and removed in
 * onDestroy, reloads the page on login and logout. ChromeClient feeds page titles and progress to
 * the action bar and progress view, and BackKeyListener maps the back key onto web history.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseFragment2;
import com.jalvotor.android.reconstruct.entity.LoginResponse;
import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.observer.UserInfoNotifier;
import com.jalvotor.android.reconstruct.util.AccountUtil;
import com.jalvotor.android.reconstruct.util.NetworkUtil;
import com.jalvotor.android.reconstruct.util.RequestParams2;
import com.jalvotor.android.reconstruct.widget.CustomProgress;
import com.jalvotor.android.widget.topBar.CustomActionBar;

public class CreditCardFragment extends BaseFragment2 {
    WebView webView;
    String logTag = "CreditCardFragment";
    boolean loaded = false;

    /**
     * The page to show, which changePage replaces. It is kept without login parameters so that
     * each load appends them afresh.
     */
    String currentUrl = UrlConfig.createCardUrl;
    String title = "";
    protected CustomActionBar actionBar;
    CustomProgress progressBar;
    /**
     * Gate for reloads requested through updateFragment; starts false.
     */
    boolean needsRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credit_card, container, false);
    }

    /**
     * Registered in onCreate and removed in onDestroy, so the notifier stops calling into the
     * fragment once it is destroyed.
     */
    private UserInfoNotifier.UserInfoListener loginListener = new CreditCardLoginListener(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfoNotifier.getInstance().addListener(loginListener);

    }

    private ChromeClient chromeClient = new ChromeClient();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 1.初始化webview的一些环境
        WebSettings setting = webView.getSettings();
        // webView is assigned only in initView, so that must have run before this point.
        setting.setJavaScriptEnabled(true);
        setting.setLoadsImagesAutomatically(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//判断安卓版本创建不同硬件加速类型
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        setting.setAllowFileAccess(true);
        setting.setDomStorageEnabled(true);
        webView.setWebViewClient(webViewClient);
        // The WebView needs focus to receive key events such as the back key handled by
        // BackKeyListener.
        webView.requestFocus();
        // 处理物理返回事件
        webView.setOnKeyListener(new BackKeyListener(this));
        webView.setWebChromeClient(chromeClient);

        // A null currentUrl leaves the view empty until changePage supplies one.
        if (currentUrl != null) {
            loadPage(currentUrl);
        }
    }

    WebViewClient webViewClient = new CreditCardWebViewClient(this);


    /**
     * Stores the url even before the view exists, so onViewCreated loads it later; once the
     * WebView exists, the url loads at once.
     */
    public void changePage(String url) {
        this.currentUrl = url;
        if (webView != null) {
            loadPage(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserInfoNotifier.getInstance().removeListener(loginListener);
    }

    public void updatePage() {
        if (webView != null)
            loadPage(currentUrl);
    }

    @Override
    public void updateFragment(String what, Object arg1, Object arg2) {
        // Reloads only for the "refreshWebView" message, and only with a network connection, a
        // non-null currentUrl and needsRefresh set; anything else is ignored.
        if ("refreshWebView".equals(what)) {
            if (NetworkUtil.isNetworkConnected()) {
                // can refresh.
                if (currentUrl != null && needsRefresh) {
                    loadPage(currentUrl);
                }
            }
        }
    }

    @Override
    public void initView(View view) {
        webView = (WebView) view.findViewById(R.id.web_view);
        // The WebView starts hidden, with the progress view shown in its place.
        webView.setVisibility(View.INVISIBLE);
        progressBar = (CustomProgress) view.findViewById(R.id.custom_progress);
        progressBar.setVisibility(View.VISIBLE);

        // Sizes the spacer view to the status bar height so the action bar sits below the status
        // bar.
        View sysBar = view.findViewById(R.id.v_sys_bar);
        int statusBarHeight = CommonUtils.getStatusBarHeight(getActivity());
        ViewGroup.LayoutParams sysLp = sysBar.getLayoutParams();
        sysLp.height = statusBarHeight;
        sysBar.requestLayout();

        actionBar = (CustomActionBar) view.findViewById(R.id.top_bar);
        // With no left icon and no listener, the action bar offers no back action.
        actionBar.setLeftDrawable(null);
        actionBar.setActionBarListener(null);
        updateTitle(getString(R.string.credit_card));
    }

    private void updateTitle(String title) {
        // An empty title falls back to the credit_card string.
        String finalTitle = TextUtils.isEmpty(title) ? getString(R.string.credit_card) : title;
        actionBar.setTitle(finalTitle);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String pageTitle) {
            // A page without a title keeps the last title shown.
            if (!TextUtils.isEmpty(pageTitle)) {
                title = pageTitle;
                updateTitle(title);
            }
        }

        /**
         * Confirms JavaScript alerts at once and returns true, so no dialog appears and the page's
         * alert call returns immediately.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 and is passed straight to the progress view.
            progressBar.setProgress(newProgress);
        }
    }

    /**
     * When logged in, appends merchantId, sessionId, userName, sourceType 2, subType 201 and
     * userRealName from the stored login response; when logged out, url loads unchanged. Only the
     * local url gets the parameters, never currentUrl, so repeated reloads do not stack them.
     * Nothing loads while webView is null.
     */
    final void loadPage(String url) {
        LoginResponse loginResponse = AccountUtil.getLoginResponse(getActivity());
        boolean isLogin = AccountUtil.isLoggedIn(getActivity());
        if (isLogin) {
            RequestParams2 requestParams2 = new RequestParams2(url);
            url = requestParams2.appendParam(url, "merchantId", loginResponse.getUid());
            url = requestParams2.appendParam(url, "sessionId", loginResponse.getSession_key());
            url = requestParams2.appendParam(url, "userName", loginResponse.getUin());
            url = requestParams2.appendParam(url, "sourceType", "2");
            url = requestParams2.appendParam(url, "subType", "201");
            url = requestParams2.appendParam(url, "userRealName", loginResponse.getReal_name());
        }
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

}
