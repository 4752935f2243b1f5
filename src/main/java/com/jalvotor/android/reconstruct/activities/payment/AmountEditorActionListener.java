/*
 * Checks the due-amount field when the keyboard's Done action fires. If the amount is a positive
 * decimal, it has the fragment refresh its due-money views, confirm the edited amount and request
 * the mission amount, in that order.
 */
package com.jalvotor.android.reconstruct.activities.payment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;

import java.math.BigDecimal;

class AmountEditorActionListener implements TextView.OnEditorActionListener {
    final AKeyPaymentDialogFragment fragment;

    AmountEditorActionListener(AKeyPaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                // 判断输入有效性
                String amount = fragment.dueMoneyInput.getText().toString().trim();
                if (TextUtils.isEmpty(amount) || !isAboveZero(amount)) {
                    CommonUtils.showToastRes(fragment.getActivity(), R.string.input_bigger_than_zero);
                    break;
                }

                fragment.refreshDueMoneyViews();

                fragment.confirmModifiedDueMoney();

                fragment.requestMissionAmount();

                break;
            default:
                break;
        }

        // Returning false means the action is not consumed, even after a valid Done, so the
        // framework still applies its default action handling.
        return false;
    }

    private static boolean isAboveZero(String amount) {
        try {
            // For example "0.01" passes, while "0" and "-5" fail. Text such as "12a" throws
            // NumberFormatException and also fails.
            return new BigDecimal(amount).compareTo(BigDecimal.ZERO) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
