package com.jalvotor.android.reconstruct.activities.shopdetail;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

/**
 * Reply to the store info request, or to the sales list when that was the last request made.
 */
class StoreInfoResponseHandler extends DialogResponseHandler {
    final StoreInfoActivity activity;

    StoreInfoResponseHandler(StoreInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (StoreInfoActivity.requestType == StoreInfoActivity.TYPE_SALES) {
            activity.onProductResponse(responseBody);
        } else {
            activity.onStoreInfoResponse(responseBody);
        }
    }
}
