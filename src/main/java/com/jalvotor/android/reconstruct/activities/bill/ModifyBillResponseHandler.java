/*
 * Reports the save request started by postBill back to ModifyBankBillFragment and shows a wait
 * dialog on the host activity while it runs. A success passes the body to handleSaveResult; a
 * failure shows the modify-failed toast if the fragment is still attached. onFinish, which the
 * library calls after either outcome, clears submitting and re-evaluates the save button.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.content.Context;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

class ModifyBillResponseHandler extends DialogResponseHandler {
    final ModifyBankBillFragment fragment;

    ModifyBillResponseHandler(ModifyBankBillFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        ((BaseActivity) fragment.getActivity()).showWaitDialog(R.string.modify_bill_loading_tip);
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        fragment.submitting = false;
        fragment.handleSaveResult(bytes);
    }

    @Override
    public void onFinish() {
        fragment.submitting = false;
        fragment.updateSubmitButton();
        BaseActivity activity = (BaseActivity) fragment.getActivity();
        // The activity may be gone by now, so the dialog is hidden only when one is attached.
        if (activity != null) activity.hideWaitDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] h, byte[] response, Throwable e) {
        super.onFailure(statusCode, h, response, e);
        if (fragment.getActivity() != null) Toast.makeText(fragment.getActivity(), fragment.getString(R.string.modify_bill_fail_tip), Toast.LENGTH_SHORT).show();
    }
}
