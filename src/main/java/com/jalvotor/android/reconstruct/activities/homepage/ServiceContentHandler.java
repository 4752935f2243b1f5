package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Context;

import b.a.a.a.f_2;

import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

/**
 * Passes the body of a successful reply to onUserEmailsResponse, ignoring status and headers.
 * onStart and onFinish do nothing.
 */
class ServiceContentHandler extends DialogResponseHandler {

    private final HomePageFragment owner;

    ServiceContentHandler(HomePageFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(int i, f_2[] httpHeaders, byte[] bytes) {
        owner.onUserEmailsResponse(bytes);
    }

    @Override
    public void onFinish() {

    }
}
