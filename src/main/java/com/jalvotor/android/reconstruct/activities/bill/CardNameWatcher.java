package com.jalvotor.android.reconstruct.activities.bill;

import android.text.Editable;

import com.jalvotor.android.reconstruct.base.BaseFragment2;
import com.jalvotor.android.reconstruct.listener.SearchTextWatcher;

/**
 * Re-checks the owner's submit button whenever the cardholder name changes.
 */
class CardNameWatcher extends SearchTextWatcher {
    final BaseFragment2 fragment;

    CardNameWatcher(BaseFragment2 fragment) {
        super(null);
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment instanceof CreditCardBillFragment) {
            ((CreditCardBillFragment) fragment).refreshSubmitButton();
        } else {
            ((ModifyOtherBillFragment) fragment).updateSubmitButton();
        }
    }
}
