/*
 * Drives the merchant product request for NearbyShopFragment: it shows the fragment's loading
 * indicator at start, hands the body to the fragment's product handling, and hides the indicator
 * at finish.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

class StoreDetailHandler extends DialogResponseHandler {
    final NearbyShopFragment owner;

    StoreDetailHandler(NearbyShopFragment fragment, Context context) {
        super(context);
        this.owner = fragment;
    }

    @Override
    public void onStart() {
        // Neither onStart nor onFinish calls super, so the base class's own start and finish
        // behaviour is replaced by the fragment's indicator.
        owner.showLoading3();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The fragment handles the body before the base onSuccess runs.
        NearbyShopFragment.dispatchProductResponse(owner, responseBody);
        super.onSuccess(statusCode, headers, responseBody);
    }

    @Override
    public void onFinish() {
        owner.hideLoading2();
    }
}
