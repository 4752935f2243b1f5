/*
 * Handles the reply to a settings request. It parses a BaseBean and shows its message, and when
 * the code is "0" it notifies BillNotifier listeners, dismisses the fragment and finishes a
 * BillDetailInfoActivity host. A null result, an unsuccessful result or missing data shows a fixed
 * failure toast. The fragment's loading indicator is hidden once the request ends.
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

class SettingResponseHandler extends AsyncHttpResponseHandler {
    final AKeyPaymentDialogFragment fragment;

    SettingResponseHandler(AKeyPaymentDialogFragment fragment) {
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
                // Only code "0" counts as applied. Any other code still shows the server's message
                // but leaves the dialog open, and getCode must not return null here.
                if (resObj.getCode().equals("0")) {
                    BillNotifier.getInstance().dispatchModified(null);
                    fragment.dismiss();
                    // The host activity is closed only when it is a BillDetailInfoActivity. Other
                    // hosts stay open after the dialog goes away.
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
