/*
 * Handles the bank-list response for the credit card page. It parses the response, caches it as
 * JSON, builds the array of full bank names, and preselects the first bank on the fragment's label
 * and bill info. It writes straight into the fragment's bankList, bankNames, bankTypeText and
 * billInfo fields, so those views must exist before a response arrives. A null result, an
 * unsuccessful result, null data and a nonzero code each end in a toast, and the loading indicator
 * is hidden in onFinish and onFailure.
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class BankListHandler extends AsyncHttpResponseHandler {

    final CreditCardBillFragment fragment;

    BankListHandler(CreditCardBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        GenericResult result = ApiRequests.parseTypedResponse(bytes, BankListResponse.class, fragment.getActivity());
        if (result != null) {
            if (result.success) {
                // bankList is assigned before the code is checked, so an error response also
                // replaces the fragment's previous list.
                this.fragment.bankList = (BankListResponse) result.data;
                if (this.fragment.bankList != null) {
                    if (this.fragment.bankList.getCode().equals("0")) {
                        // The list is cached as Gson JSON; OtherBillFragment reads the same cache
                        // on start and skips its own request when the cache is present.
                        BankListCache.getInstance(this.fragment.getActivity()).saveBankList(new Gson().toJson(this.fragment.bankList));
                        List<String> names = new ArrayList<>();
                        // Names keep the server's order, so bankNames[i] matches dataList.get(i).
                        Iterator iterator = this.fragment.bankList.dataList.iterator();

                        while (iterator.hasNext()) {
                            BankListResponse.DataListBean bean = (BankListResponse.DataListBean) iterator.next();
                            names.add(bean.fBankFullName);
                        }

                        this.fragment.bankNames = names.toArray(new String[names.size()]);

                        // For an empty list the label and cardFlag stay as they were. Otherwise
                        // the first bank is preselected and cardFlag becomes its category.
                        if (this.fragment.bankNames != null && this.fragment.bankNames.length > 0) {
                            this.fragment.bankTypeText.setText(this.fragment.bankNames[0]);
                            this.fragment.billInfo.cardFlag = this.fragment.bankList.dataList.get(0).getfBankCategory();
                        }
                    } else {
                        // The server's message is shown as-is for any code other than "0".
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
        // A transport failure shows no toast; hiding the loading indicator is its only effect.
        this.fragment.hideLoading();
    }

    @Override
    public void onFinish() {
        // Runs after either the success or the failure callback, so the loading indicator is
        // hidden on every path, including a successful parse.
        this.fragment.hideLoading();
    }
}
