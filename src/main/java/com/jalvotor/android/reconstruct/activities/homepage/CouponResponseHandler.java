/*
 * Handles the coupon-list response for a request sent by DiscoverFragment.loadCoupons. A
 * successful parse replaces the fragment adapter's items with the returned gift cards, and
 * onFinish stops the pull-to-refresh spinner whatever the outcome. The handler reads the
 * fragment's adapter, refreshView and logTag fields directly, so initView must have set them
 * before a response arrives.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.reconstruct.entity.IqyCouponResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.AppLog;

class CouponResponseHandler extends AsyncHttpResponseHandler {
    final DiscoverFragment fragment;

    CouponResponseHandler(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The parser gets the raw body, the target type and the activity; a null result is only
        // logged.
        GenericResult genericResult = ApiRequests.parseTypedResponse(responseBody, IqyCouponResponse.class, fragment.getActivity());
        if(genericResult != null){
            // When success is false nothing is changed or logged, and the list keeps its previous
            // items.
            if(genericResult.success){
                IqyCouponResponse iqyCouponResponse = (IqyCouponResponse)genericResult.data;
                if(iqyCouponResponse != null){
                    fragment.adapter.setItems(iqyCouponResponse.giftCardList);
                }else{
                    AppLog.debug(fragment.logTag, "iqyCouponResponse is null");
                }
            }
        }else{
            AppLog.debug(fragment.logTag, "api response2 is null");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }

    @Override
    public void onFinish() {
        // AsyncHttpResponseHandler calls onFinish after both onSuccess and onFailure, so the
        // spinner stops even when the request fails.
        super.onFinish();
        if(fragment.refreshView != null){
            fragment.refreshView.onRefreshComplete();
        }
    }
}
