/*
 * Handles a successful reply for the coupon detail screen by passing the raw body to
 * CouponDetailActivity.onProductResponse before the base dialog handler's own success handling
 * runs.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.content.Context;

import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

import cz.msebera.android.httpclient.Header;

class CouponDetailHandler extends DialogResponseHandler {

    final CouponDetailActivity activity;

    CouponDetailHandler(CouponDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        activity.onProductResponse(response);
        super.onSuccess(statusCode, headers, response);
    }

}
