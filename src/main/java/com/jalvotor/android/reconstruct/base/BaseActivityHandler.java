/*
 * Response handler that passes each successful body to its activity's onResponseData before the
 * dialog-aware parent handling. Exceptions from the activity are printed, so the parent's
 * onSuccess still runs.
 */
package com.jalvotor.android.reconstruct.base;

import android.content.Context;

import cz.msebera.android.httpclient.Header;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

class BaseActivityHandler extends DialogResponseHandler {
    final BaseActivity activity;

    BaseActivityHandler(BaseActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            activity.onResponseData(responseBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onSuccess(statusCode, headers, responseBody);
    }
}
