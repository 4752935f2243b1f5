/*
 * Clears the password whenever the email text changes, so a new address needs its password typed
 * again, then refreshes the add button.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.text.Editable;
import android.view.View;

import com.jalvotor.android.reconstruct.listener.SearchTextWatcher;

class EmailTextWatcher extends SearchTextWatcher {
    final EmailBillFragment2 fragment;
    EmailTextWatcher(EmailBillFragment2 fragment, View searchView) {
        super(searchView);
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.passwordInput.setText("");
        fragment.refreshButtonState();
    }
}
