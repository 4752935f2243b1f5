/*
 * Forwards the raw body of a successful shop info request to ShopPageActivity.onShopInfoResponse,
 * then lets DialogResponseHandler run its own success handling.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import android.content.Context;

import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

import cz.msebera.android.httpclient.Header;

class ShopPageResponseHandler extends DialogResponseHandler {
    final ShopPageActivity activity;

    ShopPageResponseHandler(ShopPageActivity shopPageActivity, Context context) {
        super(context);
        activity = shopPageActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        activity.onShopInfoResponse(response);
        super.onSuccess(statusCode, headers, response);
    }
}
