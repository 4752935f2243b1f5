/*
 * Drives the save request of ModifyOtherBillFragment. On start it shows a wait dialog, and on
 * success it passes the body to handleModifyResult. On finish it clears the submitted flag,
 * refreshes the submit button and hides the dialog. A failure with status 1024 goes to
 * showBankCardError, and any other failure shows a generic toast.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.content.Context;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

class ModifyBillResponseHandler2 extends DialogResponseHandler {
    final ModifyOtherBillFragment owner;

    ModifyBillResponseHandler2(ModifyOtherBillFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onStart() {
        ((BaseActivity) owner.getActivity()).showWaitDialog(R.string.modify_bill_loading_tip);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Cleared before handleModifyResult, so the flag is already false while the result is
        // handled; onFinish clears it again.
        owner.submitted = false;
        owner.handleModifyResult(responseBody);
    }

    @Override
    public void onFinish() {
        owner.submitted = false;
        owner.updateSubmitButton();
        BaseActivity activity = (BaseActivity) owner.getActivity();
        // The fragment may be detached by the time the request ends, so the activity is
        // null-checked before the dialog is hidden.
        if (activity != null) activity.hideWaitDialog();

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        // A detached fragment gets no message at all, since getString and the toast need an
        // attached activity.
        if (owner.getActivity() == null) {
            return;
        } else if (statusCode == 1024) {
            owner.showBankCardError();
        } else {
            Toast.makeText(owner.getActivity(), owner.getString(R.string.modify_bill_fail_tip), Toast.LENGTH_SHORT).show();
        }
    }
}
