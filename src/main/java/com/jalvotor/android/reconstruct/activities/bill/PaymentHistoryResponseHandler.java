/*
 * Handles the payment-history response for OtherBillDetailFragment. The body is parsed into a
 * PaymentHistoryResponse, and a non-empty list is stored in historyItems and shown through
 * setupRecyclerView. An empty list, an unsuccessful result or a failed request shows the no-data
 * layout. The loading indicator is hidden on finish and also on failure.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.view.View;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.data.PaymentHistoryResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.AppLog;

class PaymentHistoryResponseHandler extends AsyncHttpResponseHandler {
    final OtherBillDetailFragment owner;

    PaymentHistoryResponseHandler(OtherBillDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        GenericResult result = ApiRequests.parseTypedResponse(responseBody, PaymentHistoryResponse.class,
                owner.getActivity());
        // A null parse result, or null data inside a successful one, is only logged; the no-data
        // layout keeps whatever visibility it had.
        if (result != null) {
            if (result.success) {
                PaymentHistoryResponse response = (PaymentHistoryResponse) result.data;
                if (response != null) {
                    owner.historyItems = response.getDataList();
                    // The list is stored on the fragment first because setupRecyclerView reads
                    // historyItems to build its adapter.
                    if (owner.historyItems.size() > 0) {
                        owner.noDataLayout.setVisibility(View.GONE);
                        owner.setupRecyclerView();
                    }else{
                        owner.noDataLayout.setVisibility(View.VISIBLE);

                    }
                } else {
                    AppLog.debug("OtherBillDetailFm", "iqyCouponResponse is null");
                }
            } else {
                owner.noDataLayout.setVisibility(View.VISIBLE);
            }


        } else {
            AppLog.debug("OtherBillDetailFm", "api response2 is null");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        owner.noDataLayout.setVisibility(View.VISIBLE);
        // onFinish hides the loading indicator again, so hideLoading runs twice for a failed
        // request.
        owner.hideLoading();
    }

    @Override
    public void onFinish() {
        owner.hideLoading();
    }
}
