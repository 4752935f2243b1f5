package com.jalvotor.android.reconstruct.activities.bill;

import android.text.Editable;

import com.jalvotor.android.reconstruct.listener.SearchTextWatcher;

/**
 * Any edit to the address clears the password and re-checks the add button, as in EmailBillFragment2.
 */
class ButtonStateWatcher extends SearchTextWatcher {
    final EmailBillFragment fragment;

    ButtonStateWatcher(EmailBillFragment fragment) {
        super(null);
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.passwordInput.setText("");
        fragment.updateAddButtonState();
    }
}
