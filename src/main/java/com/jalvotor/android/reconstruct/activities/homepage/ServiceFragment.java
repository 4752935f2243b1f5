/*
 * Shows a web page inside the app, built from a fixed base URL plus account parameters, and keeps
 * that page in step with the login state. initView finds the web view, progress bar and top bar.
 * onViewCreated then configures the web view, attaches PageWebViewClient, ChromeClient and
 * BackKeyListener2, registers for login events and loads the page once, so it needs webView
 * already set by initView. A successful login loads the URL carrying values from the stored login
 * response; a logout loads the same URL with those values blank. Titles from the page replace the
 * top bar title, and a refreshWebView update reloads the home URL only while the error page is
 * showing.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.os.Build;
import android.os.Bundle;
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
import com.jalvotor.android.reconstruct.model.UserInfo;
import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.observer.UserInfoNotifier;
import com.jalvotor.android.reconstruct.util.AccountUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.NetworkUtil;
import com.jalvotor.android.reconstruct.util.RequestParams2;
import com.jalvotor.android.reconstruct.widget.CustomProgress;
import com.jalvotor.android.widget.topBar.CustomActionBar;

public class ServiceFragment extends BaseFragment2 implements UserInfoNotifier.UserInfoListener {

    String logTag="ServiceFragment";
    WebView webView;
    /**
     * When true, PageWebViewClient sends each clicked link to an external app instead of handling
     * it in this view.
     */
    boolean openExternally =false;
    /**
     * Reset to the base URL on every login or logout before parameters are appended, so parameters
     * from an earlier build never accumulate.
     */
    private String homeUrl= UrlConfig.repayCardTestUrl;
    /**
     * Holds the last non-empty title reported by the page.
     */
    String pageTitle="";
    // Set when the error page is shown, so a refresh reloads the home page
    boolean errorShown =false;
    /**
     * Both clients are created with the fragment, before any view exists, so they outlive view
     * re-creation and PageWebViewClient's first-load flag carries over.
     */
    private ChromeClient chromeClient=new ChromeClient();
    WebViewClient webViewClient =new PageWebViewClient(this);
/**
 * Shown while a page loads; ChromeClient feeds it the load progress.
 */
CustomProgress progressBar;
    protected CustomActionBar actionBar;


    public ServiceFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setLoadsImagesAutomatically(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebSettings webSettings = webView.getSettings();
            // Compatibility mode lets an HTTPS page load some HTTP content; the setting exists
            // only from Lollipop on.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        setting.setAllowFileAccess(true);
        setting.setDomStorageEnabled(true);
        webView.setWebViewClient(webViewClient);
        webView.requestFocus();
        webView.setOnKeyListener(new BackKeyListener2(this));
        // Registering here means login and logout callbacks only arrive after webView has been
        // set; onDestroyView removes the listener, so they stop with the view.
        UserInfoNotifier.getInstance().addListener(this);

        webView.setWebChromeClient(chromeClient);
        // onLoginSuc reads fields of the stored LoginResponse without a null check, so AccountUtil
        // must already hold a login response at this point.
        onLoginSuc();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserInfoNotifier.getInstance().removeListener(this);
    }


    @Override
    public void updateFragment(String viewName, Object checkbox, Object extras) {
        // Acts only for the refreshWebView view name with a network available, and reloads only
        // while the error page is up, so a working page is never replaced by a refresh.
        if(("refreshWebView").equals(viewName) && NetworkUtil.isNetworkConnected()){
            if(homeUrl != null && errorShown){
                webView.loadUrl(homeUrl);
            }
        }
    }
    @Override
    public void initView(View rootView){



        webView = (WebView) rootView.findViewById(R.id.web_view);

        // Hidden until PageWebViewClient.onPageFinished makes it visible; the progress bar is
        // shown meanwhile.
        webView.setVisibility(View.INVISIBLE);
        progressBar=(CustomProgress)rootView.findViewById(R.id.custom_progress);
        progressBar.setVisibility(View.VISIBLE);


        View statusView = rootView.findViewById(R.id.v_sys_bar);
        ViewGroup.LayoutParams lp = statusView.getLayoutParams();
        // Sizes the placeholder view to the status bar height so the top bar sits below the status
        // bar.
        lp.height = CommonUtils.getStatusBarHeight(getActivity());
        statusView.requestLayout();
        actionBar = (CustomActionBar) rootView.findViewById(R.id.top_bar);
        // With no left icon and no listener, the top bar here shows only a title.
        actionBar.setLeftDrawable(null);
        actionBar.setActionBarListener(null);
        updateTitle(getString(R.string.credit_card));
    }
    private void updateTitle(String title) {
        // Null or empty titles fall back to the credit_card string, so the bar never shows a blank
        // title.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.credit_card);
        }
        actionBar.setTitle(title);
    }
    @Override
    protected void onVisible() {
        super.onVisible();
    }

    /**
     * These account callbacks need no action here; only login and logout change the page.
     */
    @Override
    public void onAddUserInfo(UserInfo userInfo) {

    }

    @Override
    public void onModifyUserInfo(UserInfo userInfo) {

    }

    @Override
    public void onDeleteUserInfo(UserInfo userInfo) {

    }

    @Override
    public void onLogout(UserInfo userInfo) {

            // Builds the same URL as onLoginSuc but with merchantId, sessionId, userName and
            // userRealName blank, so the set of parameters stays identical.
            homeUrl= UrlConfig.repayCardTestUrl;
            LoginResponse response = AccountUtil.getLoginResponse(getActivity());
            RequestParams2 params = new RequestParams2(homeUrl);
            homeUrl = params.appendParam(homeUrl, "merchantId", "");
            homeUrl = params.appendParam(homeUrl, "sessionId", "");
            homeUrl = params.appendParam(homeUrl, "userName", "");
            homeUrl = params.appendParam(homeUrl, "sourceType", "2");
            homeUrl = params.appendParam(homeUrl, "subType", "201");
            homeUrl = params.appendParam(homeUrl, "userRealName", "");

            AppLog.debug(logTag, homeUrl);
            if (homeUrl != null) {
                webView.loadUrl(homeUrl);
            }

    }


    @Override
    public void onLoginSuc() {
        homeUrl= UrlConfig.repayCardTestUrl;
        LoginResponse response= AccountUtil.getLoginResponse(getActivity());
        RequestParams2 params=new RequestParams2(homeUrl);
        // The account values map uid to merchantId, session_key to sessionId, uin to userName and
        // real_name to userRealName; sourceType and subType are fixed.
        homeUrl=params.appendParam(homeUrl,"merchantId",response.getUid());
        homeUrl=params.appendParam(homeUrl,"sessionId",response.getSession_key());
        homeUrl=params.appendParam(homeUrl,"userName",response.getUin());
        homeUrl=params.appendParam(homeUrl,"sourceType","2");
        homeUrl=params.appendParam(homeUrl,"subType","201");
        homeUrl=params.appendParam(homeUrl,"userRealName",response.getReal_name());

        if(homeUrl!=null){
            webView.loadUrl(homeUrl);
        }
    }
    /**
     * Page titles go to the top bar, JavaScript alerts are confirmed without a dialog, and load
     * progress goes to progressBar.
     */
    private class ChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Empty titles are ignored, so the bar keeps the last real title.
            if (!TextUtils.isEmpty(title)) {
                pageTitle = title;
                updateTitle(pageTitle);
            }
        }
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirming and returning true suppresses the WebView's own alert dialog and lets the
            // page script continue at once.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
        }
    }
}
