/*
 * Handles the version XML response for AppVersionUpdater. It shows the activity's wait dialog for
 * the lifetime of the request, extracts the Android download URL and starts the APK download.
 * Every rejected or unparsable response ends in the same error toast, while a failed request is
 * only logged.
 */
package com.jalvotor.android.reconstruct.util;

import android.text.TextUtils;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.XmlUtil;
import com.jalvotor.android.reconstruct.base.BaseActivity;

import java.util.Map;

class VersionResponseHandler extends AsyncHttpResponseHandler {
    final AppVersionUpdater updater;

    VersionResponseHandler(AppVersionUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onStart() {
        if(updater.activity != null && updater.activity instanceof BaseActivity){
            ((BaseActivity)updater.activity).showWaitDialog();
        }
    }

    @Override
    public void onFinish() {
        if(updater.activity != null && updater.activity instanceof BaseActivity){
            ((BaseActivity)updater.activity).hideWaitDialog();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        boolean mDownLoad_url_isEmpty = responseBody == null;
        AppLog.errorWithSuffix(updater.logTag,"mDownLoad_url_isEmpty", mDownLoad_url_isEmpty + "");
        if (mDownLoad_url_isEmpty) {
            CommonUtils.showToastRes(updater.activity, R.string.getresponserror);
            return;
        }
        try {
            // The UTF-8 decode is only used for logging; parsing works on the raw bytes.
            String httpResponse = new String(responseBody,"utf-8");
            AppLog.errorWithSuffix(updater.logTag,"mDownLoad_url_mRepsonse", httpResponse);
            Map<String,String> urlData = XmlUtil.getDownLoadUrl(responseBody);
            // Only null counts as empty here; a map without entries still passes.
            boolean isMapEmpty = (urlData == null);
            if(isMapEmpty){
                CommonUtils.showToastRes(updater.activity, R.string.getresponserror);
                AppLog.errorWithSuffix(updater.logTag,"mDownLoad_url_isMapEmpty",isMapEmpty + "");
                return;
            }
            String mDownLoad_url =XmlUtil.getUpdateUrl(responseBody,AppVersionUpdater.PLATFORM_NAME);
            AppLog.errorWithSuffix(updater.logTag,"mDownLoad_url", mDownLoad_url);
            // The URL must be non-empty and start with "http", which also admits https URLs.
            if(TextUtils.isEmpty(mDownLoad_url)|| !mDownLoad_url.startsWith("http")){
                CommonUtils.showToastRes(updater.activity, R.string.getresponserror);
                return;
            }
            updater.startDownload(mDownLoad_url);
            return;
        } catch (Exception e) {
            CommonUtils.showToastRes(updater.activity, R.string.getresponserror);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // No toast on failure; the wait dialog is still hidden in onFinish.
        AppLog.debug(updater.logTag, "failure");
    }
}
