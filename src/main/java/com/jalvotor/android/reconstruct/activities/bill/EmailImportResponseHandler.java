/*
 * Callbacks for the email-bill import request of EmailBillFragment. Success hands the raw response
 * body to handleAddResult, and upload progress becomes a whole-number percentage. Failure shows a
 * toast and brings back the input view.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.content.Context;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

class EmailImportResponseHandler extends DialogResponseHandler {
    final EmailBillFragment owner;

    EmailImportResponseHandler(EmailBillFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        owner.handleAddResult(responseBody);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten, totalSize);
        // Truncated percentage of bytes sent: 512 of 2048 bytes gives 0.25 * 100 = 25.
        owner.updateProgress((int) (bytesWritten * 1.0 / totalSize * 100));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        Toast.makeText(owner.getActivity(), "邮箱导入添加失败", Toast.LENGTH_SHORT).show();
        // Restores the input view after the failure toast, so the address can be entered again.
        owner.showInput();
    }
}
