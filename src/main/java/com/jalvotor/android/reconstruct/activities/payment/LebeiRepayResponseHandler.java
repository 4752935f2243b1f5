/*
 * Handles the reply that says how much lebei money can pay. On a successful result it stores the
 * amount in the fragment's feeRate, shows it in the info text, and enables or disables the switch.
 * It reapplies the fee adjustment when the switch is already on.
 */
package com.jalvotor.android.reconstruct.activities.payment;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.entity.LebeiRepayResp;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;

import java.math.BigDecimal;

class LebeiRepayResponseHandler extends AsyncHttpResponseHandler {
    final AKeyPaymentDialogFragment fragment;

    LebeiRepayResponseHandler(AKeyPaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        GenericResult<LebeiRepayResp> result = ApiRequests
                .parseTypedResponseWithToast(arg2,
                        LebeiRepayResp.class,
                        fragment.getActivity(),
                        false);


        // Only a successful result changes the fee rate or the views. An unsuccessful result
        // leaves them as they were.
        if (result.success) {
            fragment.feeRate = (result.data).lebeiMoney;
            // A positive amount enables the switch, while zero or below disables and unchecks it.
            // For example "0.00" compares equal to zero and takes the else branch.
            if (new BigDecimal(fragment.feeRate).compareTo(BigDecimal.ZERO) > 0) {
                fragment.repayInfoText.setText(String.format(fragment.getString(R.string.lebei_can_pay_for), result.data.lebeiMoney + ""));
                fragment.switchButton.setEnabled(true);
                // Applies the new rate at once only if the user had already turned the switch on.
                if (fragment.switchButton.isChecked())
                    fragment.applyFeeAdjustment(true);
            } else {
                fragment.switchButton.setEnabled(false);
                fragment.switchButton.setChecked(false);
                fragment.repayInfoText.setText(String.format(fragment.getString(R.string.lebei_can_pay_for), result.data.lebeiMoney + ""));
            }
        }
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                          Throwable arg3) {

    }
}
