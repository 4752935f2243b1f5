/*
 * Response callback that passes a successful body to the owning fragment's onBillBaseInfoResponse.
 * Every other callback keeps DialogResponseHandler's behaviour, unlike the sibling handlers that
 * empty out onStart and onFinish.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

class ServiceDataHandler extends DialogResponseHandler {

    private final BillHomeFragment owner;

    ServiceDataHandler(BillHomeFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int i, Header[] httpHeaders, byte[] bytes) {
        owner.onBillBaseInfoResponse(bytes);
    }
}
