/*
 * Refreshes the add button after each password edit, so it reacts as soon as either field becomes
 * empty or filled.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.text.Editable;
import android.view.View;

import com.jalvotor.android.reconstruct.listener.SearchTextWatcher;

class PasswordTextWatcher extends SearchTextWatcher {
    final EmailBillFragment2 fragment;

    PasswordTextWatcher(EmailBillFragment2 fragment, View searchView) {
        super(searchView);
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.refreshButtonState();
    }
}
