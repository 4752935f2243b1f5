/*
 * Callback for the bill list request: a successful body goes to the fragment's onBillListResponse,
 * while a failure only stops the pull-to-refresh spinner.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

class ListResponseHandler extends DialogResponseHandler {

    private final BillHomeFragment owner;

    ListResponseHandler(BillHomeFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int i, Header[] httpHeaders, byte[] bytes) {
        owner.onBillListResponse(bytes);
    }

    @Override
    public void onFailure(int i, Header[] httpHeaders, byte[] bytes, Throwable throwable) {
        // Without this call the refresh indicator would keep spinning after a failed pull.
        owner.refreshView.setRefreshing(false);
    }

    @Override
    public void onFinish() {

    }
}
