/*
 * Receives the result of an async HTTP request. On success it posts a CreditSwitchUpdater to the
 * main looper, so the response is parsed and applied to views on the UI thread.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.os.Handler;
import android.os.Looper;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.reconstruct.util.AppLog;

/**
 * 判断是显示代还还是显示信用卡
 */
class CreditSwitchResponseHandler extends AsyncHttpResponseHandler {
    final HomePageActivity activity;

    CreditSwitchResponseHandler(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new CreditSwitchUpdater(this, responseBody));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Failure is only logged, so the label and the stored response keep their previous values.
        AppLog.debug(activity.logTag, "request fail=" + error.toString());
    }
}
