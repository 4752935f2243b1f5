/*
 * Handles the save-bill HTTP callbacks for AddBillFragment. A wait dialog is shown on the host
 * activity at start and hidden in onFinish, which also clears submitting and refreshes the submit
 * button after either outcome. A successful response goes to handleAddResult, and a failure, after
 * the base handler's own handling, shows a failure toast. The host activity must be a BaseActivity
 * for the casts.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.content.Context;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

class AddBillResponseHandler extends DialogResponseHandler {

    private final AddBillFragment fragment;

    AddBillResponseHandler(AddBillFragment fragment, Context context) {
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
        fragment.handleAddResult(responseBody);
    }

    @Override
    public void onFinish() {
        fragment.submitting = false;
        fragment.updateSubmitButtons();
        ((BaseActivity) fragment.getActivity()).hideWaitDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.add_bill_fail_tip), Toast.LENGTH_SHORT).show();
    }
}
