/*
 * Response callback that passes a successful body to the owning fragment's onUserEmailsResponse.
 * onStart and onFinish are overridden as empty and don't call super, so DialogResponseHandler's
 * behaviour at those points doesn't run.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

class ServiceContentHandler extends DialogResponseHandler {

    private final BillHomeFragment owner;

    ServiceContentHandler(BillHomeFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(int i, Header[] httpHeaders, byte[] bytes) {
        owner.onUserEmailsResponse(bytes);
    }

    @Override
    public void onFinish() {

    }
}
