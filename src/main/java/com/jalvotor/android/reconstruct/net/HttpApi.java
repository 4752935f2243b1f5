/*
 * Static front for the shared client from HttpClientHelper. Each request method first checks
 * NetworkUtil. When offline, it shows a net_error toast and calls the handler's onFinish directly,
 * which lets DialogResponseHandler close its dialog; onStart, onSuccess and onFailure are never
 * called in that case. When online, it sends the request and logs the method and URL. buildUrl
 * fills a path into baseUrl. The cookie and user-agent methods change headers on the same shared
 * client, so they affect every later request.
 */
package com.jalvotor.android.reconstruct.net;

import com.jalvotor.android.openpos.AppConfig;
import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.NetworkUtil;

public class HttpApi {

    /**
     * The "%s" is where buildUrl inserts the path, e.g. "orders/1" becomes SERVER_URL +
     * "/orders/1".
     */
    private static String baseUrl = AppConfig.SERVER_URL + "/%s";

    private static String cookie;
    public static final String HOST = "www.acmepay.example";

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public static final String METHOD_PUT = "PUT";
    public static final String METHOD_DELETE = "DELETE";

    /**
     * The header is set on the shared client, so it goes with every later request until
     * clearCookie removes it.
     */
    public static void addCookie(String cookie) {
        HttpClientHelper.getHttpClient().addHeader("Cookie", cookie);
    }

    public static void clearCookie() {
        cookie = "";
        HttpClientHelper.getHttpClient().removeHeader("Cookie");
    }
    public static void init(Context context) {
    }

    public static void delete2(String url, AsyncHttpResponseHandler responseHandler) {
        if (!NetworkUtil.isNetworkConnected()) {
            DialogUtil.showToast(PosApplication.getInstance(), PosApplication.getInstance().getString(R.string.net_error));
            // A null handler is only guarded on the offline path; online, it is passed straight to
            // the client.
            if (responseHandler != null) {
                responseHandler.onFinish();
            }
        } else {

            HttpClientHelper.getHttpClient().delete(url, responseHandler);
            AppLog.debug(METHOD_DELETE + " " + url);
        }
    }

    public static void get2(String url, AsyncHttpResponseHandler responseHandler) {
        if (!NetworkUtil.isNetworkConnected()) {
            DialogUtil.showToast(PosApplication.getInstance(), PosApplication.getInstance().getString(R.string.net_error));
            if (responseHandler != null) {
                responseHandler.onFinish();
            }
        } else {

            HttpClientHelper.getHttpClient().get(url, responseHandler);
            AppLog.debug("HttpUrl", METHOD_GET + " " + url);
        }
    }

    public static void getWithParams(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        if (!NetworkUtil.isNetworkConnected()) {
            DialogUtil.showToast(PosApplication.getInstance(), PosApplication.getInstance().getString(R.string.net_error));
            if (responseHandler != null) {
                responseHandler.onFinish();
            }
        } else {

            HttpClientHelper.getHttpClient().get(url, params, responseHandler);
            // The user agent is changed on the shared client after this get call has already been
            // made.
            HttpClientHelper.getHttpClient().setUserAgent(System.getProperty("http.agent"));
            AppLog.debug("HttpUrl agent=", System.getProperty("http.agent"));
            // getParameter can return null, which would make toString throw, so the read-back is
            // wrapped; the request has already been sent.
            try {
                AppLog.debug("HttpUrl agent=", HttpClientHelper.getHttpClient().getHttpClient().getParams().getParameter("http.useragent").toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The params are joined with "&" only in this log line, not in the requested URL.
            AppLog.debug("HttpUrl", METHOD_GET + " " + url + "&"+params);
        }
    }

    public static String buildUrl(String url) {
        // If setBaseUrl stored a template without "%s", format returns it unchanged and the given
        // path is dropped.
        url = String.format(baseUrl, url);
        AppLog.debug("HttpUrl", "request:" + url);
        return url;
    }

    public static void log(String text) {
        Log.d("BaseApi", text);
    }

    /**
     * Despite its name, entity is the response handler that gets the callbacks.
     */
    public static void post2(String url, AsyncHttpResponseHandler entity) {
        if (!NetworkUtil.isNetworkConnected()) {
            DialogUtil.showToast(PosApplication.getInstance(), PosApplication.getInstance().getString(R.string.net_error));
            if (entity != null) {
                entity.onFinish();
            }
        } else {
            HttpClientHelper.getHttpClient().post(url, entity);
            AppLog.debug(METHOD_POST + " " + url);
        }
    }

    public static void postWithParams(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        if (!NetworkUtil.isNetworkConnected()) {
            DialogUtil.showToast(PosApplication.getInstance(), PosApplication.getInstance().getString(R.string.net_error));
            if (responseHandler != null) {
                responseHandler.onFinish();
            }
        } else {
            HttpClientHelper.getHttpClient().post(url, params, responseHandler);
            AppLog.debug(METHOD_POST + " " + url + "&"+params);
        }
    }
    /**
     * Has the same body as postWithParams.
     */
    public static void postWithParamsAlt(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        if (!NetworkUtil.isNetworkConnected()) {
            DialogUtil.showToast(PosApplication.getInstance(), PosApplication.getInstance().getString(R.string.net_error));
            if (responseHandler != null) {
                responseHandler.onFinish();
            }
        } else {
            HttpClientHelper.getHttpClient().post(url, params, responseHandler);
            AppLog.debug(METHOD_POST + " " + url + "&"+params);
        }
    }
    public static void put2(String url, AsyncHttpResponseHandler responseHandler) {
        if (!NetworkUtil.isNetworkConnected()) {
            DialogUtil.showToast(PosApplication.getInstance(), PosApplication.getInstance().getString(R.string.net_error));
            if (responseHandler != null) {
                responseHandler.onFinish();
            }
        } else {
            HttpClientHelper.getHttpClient().put(url, responseHandler);
            AppLog.debug(METHOD_PUT + " " + url);
        }
    }

    public static void putWithParams(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        if (!NetworkUtil.isNetworkConnected()) {
            DialogUtil.showToast(PosApplication.getInstance(), PosApplication.getInstance().getString(R.string.net_error));
            if (responseHandler != null) {
                responseHandler.onFinish();
            }
        } else {
            HttpClientHelper.getHttpClient().put(url, params, responseHandler);
            AppLog.debug(METHOD_PUT + " " + url + "&"+params);
        }
    }

    /**
     * Replaces the format template used by buildUrl, so the new value needs a "%s" for the path to
     * appear.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * Applies to the shared client, so every later request carries this user agent.
     */
    public static void setUserAgent2(String userAgent) {
        HttpClientHelper.getHttpClient().setUserAgent(userAgent);
    }

}
