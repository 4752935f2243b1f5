/*
 * Handles the coupon query response for the reward-points fragment. A successful HTTP reply is
 * parsed into a GenericResult of IqyCouponResponse. When the result reports success and its
 * gift-card list is non-empty, the fragment's hasValidCoupon decides whether showCouponDialog is
 * called. Every other outcome, including an HTTP failure, is only logged under the fragment's log
 * tag or dropped.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.reconstruct.entity.IqyCouponResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ListUtils;

class CouponResponseHandler2 extends AsyncHttpResponseHandler{

    final RewardPointsFragment fragment;

    CouponResponseHandler2(RewardPointsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Nothing is done once the fragment is detached and getActivity() returns null.
        if(fragment.getActivity() == null){
            return;
        }
        final GenericResult<IqyCouponResponse> couponResponse =
                ApiRequests.parseTypedResponseWithToast(responseBody, IqyCouponResponse.class,
                        fragment.getActivity().getApplicationContext(),false);
        if(couponResponse != null){
            // An unsuccessful result is dropped without a log entry, unlike the null and empty
            // cases.
            if(couponResponse.success){
                IqyCouponResponse iqyCouponResponse = couponResponse.data;
                if(iqyCouponResponse != null){
                    if(!ListUtils.isEmpty(iqyCouponResponse.giftCardList)){
                        // A list that holds a valid coupon needs no dialog. For example, a
                        // non-empty list for which hasValidCoupon returns false leads to
                        // showCouponDialog.
                        if(fragment.hasValidCoupon(iqyCouponResponse.giftCardList)){
                            AppLog.debug(fragment.logTag,"i have already get coupon");
                        }else{
                            fragment.showCouponDialog();
                        }
                    }else {
                        AppLog.debug(fragment.logTag, "giftCardList is empty");
                    }
                }else {
                    AppLog.debug(fragment.logTag, "iqyCouponResponse is null");
                }
            }
        }else {
            AppLog.debug(fragment.logTag, "api response2 is null");
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Failures are not retried and no dialog is shown.
        AppLog.debug(fragment.logTag,"you are such an idiot");
    }
}
