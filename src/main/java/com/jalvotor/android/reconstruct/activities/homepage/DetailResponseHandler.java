package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Context;

import b.a.a.a.f_2;

import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

/**
 * Delivers a successful body to onEmailRuleResponse. onStart and onFinish are deliberately no-ops.
 */
class DetailResponseHandler extends DialogResponseHandler {

    private final HomePageFragment owner;

    DetailResponseHandler(HomePageFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(int i, f_2[] httpHeaders, byte[] bytes) {
        owner.onEmailRuleResponse(bytes);
    }

    @Override
    public void onFinish() {

    }
}
