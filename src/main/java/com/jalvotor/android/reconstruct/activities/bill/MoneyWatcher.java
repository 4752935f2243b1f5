package com.jalvotor.android.reconstruct.activities.bill;

import android.text.Editable;

import com.jalvotor.android.reconstruct.listener.SearchTextWatcher;

/**
 * Re-checks the submit button whenever the amount changes.
 */
class MoneyWatcher extends SearchTextWatcher {
    final OtherBillFragment fragment;

    MoneyWatcher(OtherBillFragment fragment) {
        super(null);
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateSubmitState();
    }
}
