/*
 * Handles the bank-list response for the other-bill page. On code "0" it stores the list on the
 * fragment and in the cache as JSON. Unlike the credit card handler, it builds no names and leaves
 * the form untouched. Other outcomes show a toast, and the loading indicator is hidden in onFinish
 * and onFailure.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.model.bill.BankListResponse;
import com.jalvotor.android.reconstruct.util.BankListCache;
import com.jalvotor.android.reconstruct.util.DialogUtil;

import cz.msebera.android.httpclient.Header;

class BankListLoadHandler extends AsyncHttpResponseHandler {

    final OtherBillFragment fragment;

    BankListLoadHandler(OtherBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int i1, Header[] headers, byte[] bytes) {
        GenericResult result = ApiRequests.parseTypedResponse(bytes, BankListResponse.class, this.fragment.getActivity());
        if (result != null) {
            if (result.success) {
                // The list is set before the code is checked, so an error response still replaces
                // the list that the bank wheel and BankTypeTask later read.
                this.fragment.bankList = (BankListResponse) result.data;
                if (this.fragment.bankList != null) {
                    if (this.fragment.bankList.getCode().equals("0")) {
                        // Once cached, the next initView reads the list back instead of requesting
                        // it again.
                        BankListCache.getInstance(this.fragment.getActivity()).saveBankList(new Gson().toJson(this.fragment.bankList));
                    } else {
                        DialogUtil.showToast(this.fragment.getActivity(), this.fragment.bankList.getMessage());
                    }
                } else {
                    DialogUtil.showToast(this.fragment.getActivity(), "请求失败");
                }
            } else {
                DialogUtil.showToast(this.fragment.getActivity(), "请求失败");
            }
        } else {
            DialogUtil.showToast(this.fragment.getActivity(), "请求失败");
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        // A transport failure shows nothing; hiding the loading indicator is its only effect.
        this.fragment.hideLoading();
    }

    @Override
    public void onFinish() {
        this.fragment.hideLoading();
    }
}
