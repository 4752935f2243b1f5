/*
 * Handles a retried settings reply the same way as SettingResponseHandler. It parses a BaseBean
 * and shows its message, and code "0" notifies BillNotifier listeners, dismisses the fragment and
 * finishes a BillDetailInfoActivity host. A null result, an unsuccessful result or missing data
 * gets the fixed failure toast, and loading is hidden when the request ends.
 */
package com.jalvotor.android.reconstruct.activities.payment;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.data.BaseBean;
import com.jalvotor.android.reconstruct.activities.bill.BillDetailInfoActivity;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.observer.BillNotifier;
import com.jalvotor.android.reconstruct.util.DialogUtil;

class SettingRetryResponseHandler extends AsyncHttpResponseHandler {
    final AKeyPaymentDialogFragment fragment;

    SettingRetryResponseHandler(AKeyPaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        GenericResult<BaseBean> result = ApiRequests.parseTypedResponse(response, BaseBean.class, fragment.getActivity());
        if (null == result) {
            DialogUtil.showToast(fragment.getActivity(), "设置失败");
            return;
        }

        if (result.success) {
            BaseBean resObj = result.data;
            if (resObj != null) {
                DialogUtil.showToast(fragment.getActivity(), resObj.getMessage());
                // Any code other than "0" shows the server message but keeps the dialog open. A
                // null code would throw here.
                if (resObj.getCode().equals("0")) {
                    BillNotifier.getInstance().dispatchModified(null);
                    fragment.dismiss();
                    // A BillDetailInfoActivity host closes together with the dialog, while any
                    // other host stays open.
                    if (fragment.getActivity() instanceof BillDetailInfoActivity)
                        fragment.getActivity().finish();
                }
            } else
                DialogUtil.showToast(fragment.getActivity(), "设置失败");
        } else {
            DialogUtil.showToast(fragment.getActivity(), "设置失败");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
        fragment.hideLoading();
    }

    @Override
    public void onFinish() {
        fragment.hideLoading();
    }
}
