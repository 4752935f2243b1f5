/*
 * Network callback for the order request. onStart shows a wait dialog with the create-order tip,
 * onSuccess hands the raw response bytes to handleRepayOrderResponse, and onFinish hides the
 * dialog again.
 */
package com.jalvotor.android.reconstruct.activities.payment;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

class CreateOrderResponseHandler extends DialogResponseHandler {
    final AKeyPaymentDialogFragment fragment;

    CreateOrderResponseHandler(AKeyPaymentDialogFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    /**
     * The cast has no check, so the fragment must be attached to a BaseActivity both when the
     * request starts and when it finishes.
     */
    @Override
    public void onStart() {
        //show loading
        ((BaseActivity) fragment.getActivity()).showWaitDialog(R.string.create_order_content_loading_tip);
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] response) {
        fragment.handleRepayOrderResponse(response);
    }


    @Override
    public void onFinish() {
        ((BaseActivity) fragment.getActivity()).hideWaitDialog();
    }
}
