/*
 * Tracks one save-bill request sent by the credit card form. The start of the request shows a wait
 * dialog, and success hands the raw response body to the fragment. Failure shows a toast. The
 * finish step clears the fragment's package-visible submitting flag, which is the same flag the
 * form checks before it enables its add button, and then refreshes that button.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.content.Context;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

class BankCardResponseHandler extends DialogResponseHandler {
    final CreditCardBillFragment fragment;

    BankCardResponseHandler(CreditCardBillFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        ((BaseActivity) fragment.getActivity()).showWaitDialog(R.string.add_bill_loading_tip2);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        fragment.submitting = false;
        fragment.handleSubmitResult(responseBody);
    }

    @Override
    public void onFinish() {
        fragment.submitting = false;
        fragment.refreshSubmitButton();
        BaseActivity activity = (BaseActivity) fragment.getActivity();
        // The fragment may be detached by the time the request ends, so the dialog is hidden only
        // while an activity still exists.
        if (activity != null) activity.hideWaitDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        if (fragment.getActivity() != null) Toast.makeText(fragment.getActivity(), fragment.getString(R.string.add_bill_fail_tip), Toast.LENGTH_SHORT).show();
    }
}
