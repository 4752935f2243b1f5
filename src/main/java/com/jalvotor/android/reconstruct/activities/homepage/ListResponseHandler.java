package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Context;

import b.a.a.a.f_2;

import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

/**
 * Forwards the bill list body to onBillListResponse. On failure, only the pull-to-refresh spinner
 * is stopped and the list is left untouched.
 */
class ListResponseHandler extends DialogResponseHandler {

    private final HomePageFragment owner;

    ListResponseHandler(HomePageFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int i, f_2[] httpHeaders, byte[] bytes) {
        owner.onBillListResponse(bytes);
    }

    @Override
    public void onFailure(int i, f_2[] httpHeaders, byte[] bytes, Throwable throwable) {
        owner.refreshView.setRefreshing(false);
    }

    @Override
    public void onFinish() {

    }
}
