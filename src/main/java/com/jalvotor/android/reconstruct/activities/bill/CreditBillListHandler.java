/*
 * Handles the credit bill list response: it shows the fragment's loading indicator at start and
 * hides it at finish. Successful bytes go to onCreditBillListResult. A failed request runs
 * DialogResponseHandler's failure handling and then shows the same get_credit_bill_list_fail_tip
 * toast that the fragment shows for an unsuccessful parse, so both failure kinds look the same to
 * the user.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.content.Context;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

class CreditBillListHandler extends DialogResponseHandler {
    final CreditBillDetailFragment fragment;

    CreditBillListHandler(CreditBillDetailFragment fragment, Context context){
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.showLoading();
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
        fragment.onCreditBillListResult(data);
    }
    @Override
    public void onFinish() {
        fragment.hideLoading();
    }
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
            Throwable error) {
        // The parent's failure handling runs first, then the toast.
        super.onFailure(statusCode, headers, responseBody, error);
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.get_credit_bill_list_fail_tip), Toast.LENGTH_SHORT).show();
    }

}
