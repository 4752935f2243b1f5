/*
 * Response callback for a request about one bill. It shows the owning fragment's loading indicator
 * when the request starts and hides it when the request finishes. On success it hands the raw
 * response bytes, together with the bill, to onDeleteBillResponse.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.model.bill.BillInfo;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

class BillRequestCallback extends DialogResponseHandler {

    private final BillHomeFragment owner;
    private final BillInfo billInfo;

    BillRequestCallback(BillHomeFragment owner, Context context, BillInfo billInfo) {
        super(context);
        this.owner = owner;
        this.billInfo = billInfo;
    }

    @Override
    public void onStart() {
        owner.showLoading();
    }

    @Override
    public void onSuccess(int i, Header[] httpHeaders, byte[] bytes) {
        owner.onDeleteBillResponse(billInfo, bytes);
    }

    @Override
    public void onFinish() {
        owner.hideLoading();
    }
}
