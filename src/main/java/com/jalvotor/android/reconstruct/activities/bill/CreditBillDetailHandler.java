/*
 * Response handler for one bill's transaction request. It shows the fragment's loading indicator
 * when the request starts and hides it when the request finishes. On success it passes the raw
 * response bytes to onBillDetailListResult, and failures keep DialogResponseHandler's handling.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

class CreditBillDetailHandler extends DialogResponseHandler {
    final CreditBillDetailFragment fragment;

    CreditBillDetailHandler(CreditBillDetailFragment fragment, Context context){
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.showLoading();
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
        fragment.onBillDetailListResult(data);
    }
    @Override
    public void onFinish() {
        fragment.hideLoading();
    }

}
