/*
 * Passes each toggle of the compound button to the fragment's applyFeeAdjustment with the new
 * checked state, after logging that state under the fragment's log tag.
 */
package com.jalvotor.android.reconstruct.activities.payment;

import android.widget.CompoundButton;

import com.jalvotor.android.reconstruct.util.AppLog;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final AKeyPaymentDialogFragment fragment;

    CheckedChangeListener(AKeyPaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppLog.debug(fragment.logTag, "isSelected =" + isChecked);
        fragment.applyFeeAdjustment(isChecked);
    }
}
