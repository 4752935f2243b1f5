package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Context;

import b.a.a.a.f_2;

import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

/**
 * Hands the raw body of a successful reply to onBillBaseInfoResponse. Status code and headers are
 * not used.
 */
class ServiceDataHandler extends DialogResponseHandler {

    private final HomePageFragment owner;

    ServiceDataHandler(HomePageFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int i, f_2[] httpHeaders, byte[] bytes) {
        owner.onBillBaseInfoResponse(bytes);
    }
}
