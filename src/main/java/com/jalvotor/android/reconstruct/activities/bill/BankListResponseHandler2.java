/*
 * Handles the bank-list HTTP response for ModifyOtherBillFragment and writes straight into that
 * fragment's package-private fields. On a parsed, successful response whose code is "0", it stores
 * the list on the fragment and caches it as JSON in BankListCache. It then labels bankTypeText
 * with the full name of the bank whose category matches billInfo.cardFlag, plus a debit or credit
 * suffix. Every other outcome shows a toast. The fragment's loading indicator is hidden on failure
 * and again in onFinish.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import cz.msebera.android.httpclient.Header;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.reconstruct.model.bill.BankListResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.BankListCache;
import com.jalvotor.android.reconstruct.util.DialogUtil;

class BankListResponseHandler2 extends AsyncHttpResponseHandler {
    final ModifyOtherBillFragment fragment;

    BankListResponseHandler2(ModifyOtherBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        GenericResult result = ApiRequests.parseTypedResponse(responseBytes, BankListResponse.class,fragment.getActivity());
        if (result != null) {
            if (result.success) {
                fragment.bankList = (BankListResponse) result.data;
                if (fragment.bankList != null) {
                    // Code "0" marks success inside the payload; any other code toasts the
                    // server's own message instead of the generic request-failed text.
                    if (fragment.bankList.getCode().equals("0")) {
                        BankListCache.getInstance(fragment.getActivity()).saveBankList(new Gson().toJson(fragment.bankList));
                        //更新银行账单的银行卡
                        String cardType = "";
                        // billInfo must be non-null here. A cardCategory of 0 picks the debit-card
                        // suffix, and any other value, such as 1, picks the credit-card suffix.
                        if(fragment.billInfo.cardCategory == 0) {
                            cardType = "储蓄卡";
                        } else {
                            cardType = "信用卡";
                        }
                        // Only the first bank whose category equals cardFlag is used; if none
                        // matches, the label keeps its previous text.
                        for(BankListResponse.DataListBean data : fragment.bankList.dataList) {
                            if(data.getfBankCategory() == fragment.billInfo.cardFlag) {
                                fragment.bankTypeText.setText(data.fBankFullName + cardType);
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
        } else {
            DialogUtil.showToast(fragment.getActivity(), "请求失败");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
        fragment.hideLoading();
    }

    @Override
    public void onFinish() {
        // onFinish runs after success as well as failure, so the indicator is hidden here even
        // when onFailure already hid it.
        fragment.hideLoading();
    }

}
