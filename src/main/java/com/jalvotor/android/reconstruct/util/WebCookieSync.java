package com.jalvotor.android.reconstruct.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.service.LoginService;

/**
 * Keeps the web pages of a WebView signed in as the app's user: puts the user's ids into the web
 * cookies, keeps the web session id (stored as "cookie") and has LoginService report it to the
 * server again once the last report is an hour old.
 */
public class WebCookieSync {
    private static final long REFRESH_INTERVAL = 60 * 60 * 1000;

    private final Context context;
    public WebCookieSync(Context context, WebView webView) {
        this.context = context.getApplicationContext();
    }

    public void attach() {
        CookieManager.getInstance().setAcceptCookie(true);
        syncLoginCookies();
    }

    public void resume() {
        refreshCookieIfExpired();
    }

    public void syncLoginCookies() {
        if (UserInfoPreferences.isLogined(context)) {
            CookieManager cm = CookieManager.getInstance();
            cm.setCookie(UrlConfig.baseUrl, "YKUIN=" + UserInfoPreferences.getUserName(context));
            cm.setCookie(UrlConfig.baseUrl, "YKUID=" + UserInfoPreferences.getUid(context));
        }
    }

    public void syncSessionCookie() {
        String session = getCookieValue(UrlConfig.baseUrl, "JSESSIONID");
        if (!TextUtils.isEmpty(session)) {
            UserInfoPreferences.putString2("cookie", session, context);
        }
    }

    public void refreshCookieIfExpired() {
        Long last = UserInfoPreferences.getLong("last_cookie_upload_time", context);
        if (UserInfoPreferences.isLogined(context)
                && (last == null || System.currentTimeMillis() - last > REFRESH_INTERVAL)) {
            syncLoginCookies();
            syncSessionCookie();
            context.startService(new Intent(context, LoginService.class));
        }
    }

    /**
     * The value of the named cookie the web view holds for the url, or "" when it has none.
     */
    public String getCookieValue(String url, String name) {
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(name)) {
                    return pair[1];
                }
            }
        }
        return "";
    }
}
