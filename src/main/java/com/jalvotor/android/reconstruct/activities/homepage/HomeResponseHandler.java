/*
 * Response handler for the nearby-shop list request, built on DialogResponseHandler with the given
 * context. It shows the fragment's loading view at start only when refreshMode is 1. On success it
 * passes the body to handleShopListResponse and turns any exception from that into a toast.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.util.DialogUtil;

class HomeResponseHandler extends DialogResponseHandler {

    final NearbyShopFragment fragment;

    HomeResponseHandler(NearbyShopFragment fragment, Context context){
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onStart(){
        // Loading is shown at start only in refresh mode 1; other modes skip it.
        if (fragment.refreshMode == 1){
            fragment.showLoading();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try{
            fragment.handleShopListResponse(responseBody);
        } catch (Exception e){
            e.printStackTrace();
            DialogUtil.showToastById(fragment.hostActivity, R.string.getresponserror);
        }
        // The superclass onSuccess is called after the try block, so it runs whether or not
        // handling the body threw.
        super.onSuccess(statusCode, headers, responseBody);
    }
}
