/*
 * Response handler for the visit report sent by BaseActivity.submitVisit. On success it decodes
 * the body as UTF-8 and logs it, and it ignores failures.
 */
package com.jalvotor.android.reconstruct.base;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.reconstruct.util.AppLog;

class MerchantDataHandler extends AsyncHttpResponseHandler {
    final BaseActivity activity;

    MerchantDataHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A null body or a decoding error is caught and printed, so this callback never throws.
        try {
            AppLog.debug("merchantdata", "" + new String(responseBody, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }
}
