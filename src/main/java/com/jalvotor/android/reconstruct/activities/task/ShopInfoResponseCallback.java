/*
 * Handles the reply to the shop-info submit. On a successful parsed result it advances the host
 * activity's step and shows a SubmitSuccessDialog. Dismissing that dialog lets
 * SubmitDismissListener finish the activity with RESULT_OK. An unsuccessful result is only logged,
 * and an HTTP failure is logged after the parent handler's onFailure. onFinish hides the loading
 * dialog that ShopInfoFragment2.onNextClick opened.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.reconstruct.entity.LebeiBaseResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.widget.dialog.SubmitSuccessDialog;

/**
 * 提交店铺信息的回调
 */
class ShopInfoResponseCallback extends DialogResponseHandler {

    /**
     * Gives access to the host activity and hideLoading2, and is also read by
     * SubmitDismissListener.
     */
    final ShopInfoFragment2 fragment;

    ShopInfoResponseCallback(ShopInfoFragment2 fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        GenericResult result = ApiRequests.parseTypedResponseWithToast(responseBody, LebeiBaseResponse.class, fragment.getActivity().getApplicationContext(), true);

        if (result.success) {
            AppLog.debug("ShopPhotoFragment", "success shopinfo ");
            if (fragment.hostActivity instanceof ShopInfoTaskActivity) {
                ((ShopInfoTaskActivity) fragment.hostActivity).nextStep();
            }

            // The dialog is built on the fragment's activity, which SubmitDismissListener finishes
            // when the dialog closes.
            SubmitSuccessDialog dialog = new SubmitSuccessDialog(fragment.getActivity());
            dialog.show();
            dialog.setOnDismissListener(new SubmitDismissListener(this));
        } else {
            // An unsuccessful result only logs. uploading2 stays set until the next commit tap
            // clears it, so the user can submit again.
            AppLog.debug("ShopPhotoFragment", "failure shopinfo ");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The parent handler runs first, then the error is logged.
        super.onFailure(statusCode, headers, responseBody, error);
        AppLog.debug("ShopPhotoFragment", "failure shopinfo =" + error.toString());
    }

    @Override
    public void onFinish() {
        // Hides the loading dialog whether the submit succeeded or not.
        fragment.hideLoading2();
    }
}
