/*
 * Click handler for the submit button that checks the due-money input. For a positive amount it
 * runs the same steps as the editor's Done action: refresh the views, confirm the amount, then
 * request the mission amount.
 */
package com.jalvotor.android.reconstruct.activities.payment;

import android.text.TextUtils;
import android.view.View;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;

import java.math.BigDecimal;

class SubmitClickListener implements View.OnClickListener {
    final AKeyPaymentDialogFragment fragment;

    SubmitClickListener(AKeyPaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 判断输入有效性
        final String amount = fragment.dueMoneyInput.getText().toString().trim();
        // Empty text, or anything not above zero such as "0" or "abc", shows a toast and returns
        // before the fragment is changed.
        if (TextUtils.isEmpty(amount) || !isPositive(amount)) {
            CommonUtils.showToastRes(fragment.getActivity(), R.string.input_bigger_than_zero);
            return;
        }

        fragment. refreshDueMoneyViews();

        fragment. confirmModifiedDueMoney();

        fragment. requestMissionAmount();
    }

    private static boolean isPositive(String amount) {
        try {
            return new BigDecimal(amount).compareTo(BigDecimal.ZERO) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
