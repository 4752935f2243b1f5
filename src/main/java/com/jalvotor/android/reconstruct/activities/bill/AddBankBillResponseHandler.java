/*
 * Network callback for adding a bank bill, driving the owning OtherBillFragment. It shows a wait
 * dialog on start and hands the response bytes to handleSubmitResult on success. On error it
 * toasts a failure message after the parent's handling. In onFinish it clears the fragment's
 * submitted flag, refreshes its submit state and hides the dialog.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.content.Context;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

class AddBankBillResponseHandler extends DialogResponseHandler {

    final OtherBillFragment fragment;
    
    AddBankBillResponseHandler(OtherBillFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        ((BaseActivity)fragment.getActivity()).showWaitDialog(R.string.add_bill_loading_tip2);
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        fragment.submitted = false;
        fragment.handleSubmitResult(responseBody);
    }

    @Override
    public void onFinish() {
        // The flag is cleared here as well, so it is reset on the failure path too before
        // updateSubmitState reads it; the fragment may be detached by now, so the activity is
        // null-checked.
        fragment.submitted = false;
        fragment.updateSubmitState();
        BaseActivity activity = (BaseActivity)fragment.getActivity();
        if (activity != null) activity.hideWaitDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        if (fragment.getActivity() != null) Toast.makeText(fragment.getActivity(), fragment.getString(R.string.add_bill_fail_tip), Toast.LENGTH_SHORT).show();
    }
    
}
