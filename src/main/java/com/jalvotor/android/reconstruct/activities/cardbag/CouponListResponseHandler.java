/*
 * Passes a successful coupon list reply to CouponCardFragment.handleListResponse, then runs the
 * base dialog handler's success logic and ends the fragment's refresh.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.content.Context;

import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

import cz.msebera.android.httpclient.Header;

class CouponListResponseHandler extends DialogResponseHandler {

    final CouponCardFragment fragment;

    CouponListResponseHandler(CouponCardFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        fragment.handleListResponse(response);
        super.onSuccess(statusCode, headers, response);
        fragment.finishRefresh();
    }

}
