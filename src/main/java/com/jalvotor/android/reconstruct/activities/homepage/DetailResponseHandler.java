/*
 * Response callback that forwards a successful response body to the owning fragment's
 * onEmailRuleResponse. onStart and onFinish are overridden as empty and don't call super, so
 * DialogResponseHandler's own behaviour at those points is skipped.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

class DetailResponseHandler extends DialogResponseHandler {

    private final BillHomeFragment owner;

    DetailResponseHandler(BillHomeFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(int i, Header[] httpHeaders, byte[] bytes) {
        owner.onEmailRuleResponse(bytes);
    }

    @Override
    public void onFinish() {

    }
}
