/*
 * Drives the fragment's loading dialog around the product request, and hands the body to
 * handleProductResponse before the base class's own success handling runs. onStart and onFinish do
 * not call super, so only the fragment's showLoading and hideLoading run at those points.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

class ProductResponseHandler extends DialogResponseHandler
{

    final NearbyDiscountFragment fragment;

    ProductResponseHandler (NearbyDiscountFragment nearbyDiscountFragment, Context context)
    {
        super(context);
        this.fragment = nearbyDiscountFragment;
    }

    @Override
    public void onStart ()
    {
        fragment.showLoading();
    }

    @Override
    public void onSuccess (int statusCode, Header[] headers, byte[] responseBody)
    {
        fragment.handleProductResponse(responseBody);
        super.onSuccess(statusCode, headers, responseBody);
    }

    @Override
    public void onFinish ()
    {
        fragment.hideLoading();
    }
}
