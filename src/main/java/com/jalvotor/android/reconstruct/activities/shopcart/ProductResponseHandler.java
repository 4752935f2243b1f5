/*
 * Routes a successful merchant-orders response to ShopCartActivity.handleProductResponse and then
 * runs the DialogResponseHandler base class's own onSuccess. The activity parses the body and
 * navigates before the base class handling runs.
 */
package com.jalvotor.android.reconstruct.activities.shopcart;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

class ProductResponseHandler extends DialogResponseHandler {

    final ShopCartActivity activity;

    /**
     * In ShopCartActivity both arguments are the activity itself.
     */
    ProductResponseHandler(ShopCartActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.handleProductResponse(responseBody);
        super.onSuccess(statusCode, headers, responseBody);
    }
}
