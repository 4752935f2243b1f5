/*
 * Handles the server reply to the bank-list request started by
 * ModifyBankBillFragment.loadBankList, writing results straight into the fragment's
 * package-visible fields. A successful reply with code "0" is cached as Gson JSON, turned into the
 * fragment's bankNames array, and used to label bankTypeView with the bank whose category matches
 * the loaded bill's card flag. Every other outcome shows a toast. The loading indicator is hidden
 * in onFinish, which the library calls after success or failure, so onSuccess does not hide it
 * itself.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import cz.msebera.android.httpclient.Header;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.reconstruct.model.bill.BankListResponse;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.util.BankListCache;
import com.jalvotor.android.reconstruct.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

class BankListResponseHandler extends AsyncHttpResponseHandler {
    final ModifyBankBillFragment fragment;

    BankListResponseHandler(ModifyBankBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        GenericResult wrappedResult = ApiRequests.parseTypedResponse(bytes, BankListResponse.class, fragment.getActivity());
        if (wrappedResult == null) {
            DialogUtil.showToast(fragment.getActivity(), "请求失败");
            return;
        }
        if (wrappedResult.success) {
            fragment.bankList = (BankListResponse) wrappedResult.data;
            if (null != fragment.bankList) {
                if (fragment.bankList.getCode().equals("0")) {
                    // This JSON is what ModifyBankBillFragment.updateFragment reads back from
                    // BankListCache, so later loads can skip the request.
                    BankListCache.getInstance(fragment.getActivity()).saveBankList(new Gson().toJson(fragment.bankList));
                    // Names are added in dataList order, so bankNames[i] matches dataList entry i;
                    // onItemClick relies on this when it reads dataList.get(position).
                    List<String> bankNameList = new ArrayList<String>();
                    for (BankListResponse.DataListBean bean : fragment.bankList.dataList) {
                        bankNameList.add(bean.fBankFullName);
                    }
                    fragment.bankNames = bankNameList.toArray(new String[bankNameList.size()]);
                    // Only the first matching category sets the label; with no match the label
                    // keeps what showBillInfo put there.
                    for (BankListResponse.DataListBean bean : fragment.bankList.dataList) {
                        if (bean.getfBankCategory() == fragment.sourceBill.cardFlag) {
                            fragment.bankTypeView.setText(bean.fBankFullName);
                            break;
                        }
                    }
                } else {
                    DialogUtil.showToast(fragment.getActivity(), fragment.bankList.getMessage());
                }
            } else {
                DialogUtil.showToast(fragment.getActivity(), "请求失败");
            }
        } else {
            DialogUtil.showToast(fragment.getActivity(), "请求失败");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        fragment.hideLoading();
    }

    @Override
    public void onFinish() {
        fragment.hideLoading();
    }
}
