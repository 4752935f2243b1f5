/*
 * Connects the bill-detail request of ModifyBillFragment to its activity, which is cast to
 * BaseActivity. The activity's wait dialog is shown on start and hidden on finish. On success the
 * response bytes go to handleBillInfoResponse. On failure the parent DialogResponseHandler
 * handling runs first, and then a fetch-failure toast is shown.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.content.Context;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

class BillInfoResponseHandler extends DialogResponseHandler {
    final ModifyBillFragment owner;

    BillInfoResponseHandler(ModifyBillFragment owner, Context ctx) {
        super(ctx);
        this.owner = owner;
    }

    @Override
    public void onStart() {
        ((BaseActivity) owner.getActivity()).showWaitDialog(R.string.get_bill_loading_tip);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        owner.handleBillInfoResponse(responseBytes);
    }

    @Override
    public void onFinish() {
        ((BaseActivity) owner.getActivity()).hideWaitDialog();
    }

    @Override
    public void onFailure(int status, Header[] headers, byte[] responseBytes, Throwable error) {
        super.onFailure(status, headers, responseBytes, error);
        Toast.makeText(owner.getActivity(), owner.getString(R.string.get_bill_fail_tip), Toast.LENGTH_SHORT).show();
    }

}
