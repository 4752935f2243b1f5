package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Context;

import b.a.a.a.f_2;

import com.jalvotor.android.reconstruct.model.bill.BillInfo;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

/**
 * The BillInfo captured at construction is passed back with the reply, so the owner knows which
 * bill the delete concerned.
 */
class BillRequestCallback extends DialogResponseHandler {

    private final HomePageFragment owner;
    private final BillInfo billInfo;

    BillRequestCallback(HomePageFragment owner, Context context, BillInfo billInfo) {
        super(context);
        this.owner = owner;
        this.billInfo = billInfo;
    }

    @Override
    public void onStart() {
        owner.showLoading();
    }

    @Override
    public void onSuccess(int i, f_2[] httpHeaders, byte[] bytes) {
        owner.onBillDeleted(billInfo, bytes);
    }

    @Override
    public void onFinish() {
        owner.hideLoading();
    }
}
