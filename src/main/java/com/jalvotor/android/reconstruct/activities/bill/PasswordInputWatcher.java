package com.jalvotor.android.reconstruct.activities.bill;

import android.text.Editable;

import com.jalvotor.android.reconstruct.listener.SearchTextWatcher;

/**
 * Re-checks the add button whenever the password changes.
 */
class PasswordInputWatcher extends SearchTextWatcher {
    final EmailBillFragment fragment;

    PasswordInputWatcher(EmailBillFragment fragment) {
        super(null);
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateAddButtonState();
    }
}
