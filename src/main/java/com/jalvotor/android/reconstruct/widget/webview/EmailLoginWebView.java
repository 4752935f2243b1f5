package com.jalvotor.android.reconstruct.widget.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.jalvotor.android.reconstruct.model.email.EmailAccountInfo;
import com.jalvotor.android.reconstruct.model.email.EmailLoginInfo;
import com.jalvotor.android.reconstruct.model.email.EmailLoginResp;
import com.jalvotor.android.reconstruct.model.email.EmailRuleInfo;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.services.EmailManager;
import com.jalvotor.android.reconstruct.services.MailLoginHelper;
import com.jalvotor.android.reconstruct.services.MailProviderIds;
import com.jalvotor.android.reconstruct.services.WebBridge;
import com.jalvotor.android.reconstruct.util.DesUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * Web-mail driver: logs in to a mailbox in a web view placed in the given container, using the
 * server's login rule (fH5Url login page, fUnameAnd/fPwordAnd/fClickBtnAnd fill and click script,
 * fMailIndexAnd inbox address). When the inbox is reached the session cookies are sent to the
 * server, which imports the bills; the outcome goes to EmailManager's listeners. Type 1 re-logs
 * the stored accounts queued by addTask (home refresh) and uses the refresh endpoint.
 */
public class EmailLoginWebView implements WebBridge.BridgeEventListener {
    private final Activity activity;
    private final WebView webView;
    private final LinkedList<EmailAccountInfo> tasks = new LinkedList<EmailAccountInfo>();
    private View loadingView;
    private int type;
    private EmailRuleInfo rule;
    private String email;
    private String password;
    private boolean submitted;
    private int tick;
    private String pageHost;

    public EmailLoginWebView(Activity activity, LinearLayout container) {
        this.activity = activity;
        webView = new WebView(activity);
        container.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        WebBridge bridge = new WebBridge(activity);
        bridge.setOnBridgeEventListener(this);
        webView.addJavascriptInterface(bridge, "leshua");
        webView.setWebViewClient(new LoginClient());
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public void addTask(EmailAccountInfo account) {
        tasks.add(account);
    }

    /**
     * Logs in the next queued account; does nothing when the queue is empty.
     */
    public void startLoadTask() {
        EmailAccountInfo account = tasks.poll();
        if (account == null) {
            return;
        }
        try {
            startLoadUrl(account.getEmailRuleInfo(), account.getEmailAccount(), account.getEmailPasswd());
        } catch (Exception e) {
            e.printStackTrace();
            startLoadTask();
        }
    }

    public void startLoadUrl(EmailRuleInfo rule, String email, String password) {
        this.rule = rule;
        this.email = email;
        this.password = password;
        submitted = false;
        tick++;
        webView.loadUrl(rule.fH5Url);
    }

    public void destroy() {
        tasks.clear();
        webView.destroy();
    }

    /**
     * Login error text read from the page by the error script.
     */
    @Override
    public void showLoginErrorMsg(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg) && !TextUtils.isEmpty(errorMsg.trim())) {
            EmailManager.getInstance().notifyLoginStateWithCode(-1, errorMsg, loginInfo(null), tick);
            startLoadTask();
        }
    }

    /**
     * The bridge answers only the login rule's site: pages that the login page links or redirects
     * to elsewhere see it too.
     */
    @Override
    public boolean acceptsBridgeCalls() {
        return rule != null && TextUtils.equals(pageHost, Uri.parse(rule.fH5Url).getHost());
    }

    private EmailLoginInfo loginInfo(String url) {
        EmailLoginInfo info = new EmailLoginInfo();
        info.emailAccount = email;
        try {
            info.emailPassword = DesUtil.encrypt(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        info.url = url;
        info.cookie = url == null ? null : CookieManager.getInstance().getCookie(url);
        info.userId = UserInfoPreferences.getUid(activity);
        return info;
    }

    private void onInboxReached(String url) {
        final EmailLoginInfo info = loginInfo(url);
        List<EmailLoginInfo> infos = new ArrayList<EmailLoginInfo>();
        infos.add(info);
        final int loginTick = tick;
        DialogResponseHandler handler = new DialogResponseHandler(activity.getApplicationContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                GenericResult result = ApiRequests.parseTypedResponse(body, EmailLoginResp.class, activity);
                if (result.success) {
                    EmailManager.getInstance().notifyLoginState(result.message, info, loginTick);
                } else {
                    EmailManager.getInstance().notifyLoginStateWithCode(result.code, result.message, info, loginTick);
                }
                startLoadTask();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                EmailManager.getInstance().notifyLoginStateWithCode(statusCode, null, info, loginTick);
                startLoadTask();
            }
        };
        if (type == 1) {
            ApiRequests.saveEmailLoginsEncoded(handler, infos);
        } else {
            ApiRequests.saveEmailLogins(handler, infos);
        }
    }

    private class LoginClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageHost = Uri.parse(url).getHost();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (rule == null || url == null) {
                return;
            }
            if (!TextUtils.isEmpty(rule.fMailIndexAnd) && url.contains(rule.fMailIndexAnd)) {
                rule = null;
                onInboxReached(url);
            } else if (!submitted) {
                submitted = true;
                view.loadUrl(MailLoginHelper.buildRuleFillClickScript(email, password, rule));
            } else {
                String errorScript = MailLoginHelper.getLoginErrorScript(
                        rule.fMailType != null && rule.fMailType == 0 ? MailProviderIds.MAIL_QQ : MailProviderIds.MAIL_163);
                if (errorScript != null) {
                    view.loadUrl(errorScript);
                }
            }
        }
    }
}
