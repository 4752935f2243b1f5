package com.jalvotor.android.reconstruct.activities.bill;

import android.text.Editable;

import com.jalvotor.android.reconstruct.listener.SearchTextWatcher;

/**
 * Re-checks the current page's add button whenever a card name or number changes.
 */
class BillTextWatcher extends SearchTextWatcher {
    final AddBillFragment fragment;

    BillTextWatcher(AddBillFragment fragment) {
        super(null);
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateSubmitButtons();
    }
}
