/*
 * Delete-request callback for BillDetailInfoActivity. It shows a wait dialog on start, passes the
 * success body to onDeleteResponse and hides the dialog in onFinish. Failures get only the
 * handling inherited from DialogResponseHandler, since onFailure is not overridden.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

class DeleteBillResponseHandler extends DialogResponseHandler {

    
    final BillDetailInfoActivity activity;
    DeleteBillResponseHandler(BillDetailInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    
    @Override
    public void onStart() {
        activity.showWaitDialog(R.string.delete_bill_loading_tip);
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.onDeleteResponse(responseBody);
    }


    @Override
    public void onFinish() {
        activity.hideWaitDialog();
    }
}
