/*
 * Watches an input's text and enables a button only while some text is present. Whenever the text
 * changes while the fragment's someRepayMoneyInput is unfocused, it also moves focus back to that
 * field.
 */
package com.jalvotor.android.reconstruct.activities.payment;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Button;

class InputFocusWatcher implements TextWatcher {
    final AKeyPaymentDialogFragment fragment;
    final Button button;

    InputFocusWatcher(AKeyPaymentDialogFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button is enabled only while text is present and disabled again when it is cleared.
        button.setEnabled(s.toString().length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.d(fragment.logTag, "is  focus =" + fragment.someRepayMoneyInput.isFocused());
        // A change made while the repay field lacks focus, including one made from code, moves
        // focus to it. The second log line records whether the request worked.
        if (!fragment.someRepayMoneyInput.isFocused()) {
            Log.d(fragment.logTag, "getting focus ");
            fragment.someRepayMoneyInput.requestFocus();
            Log.d(fragment.logTag, "is  focus =" + fragment.someRepayMoneyInput.isFocused());
        }
    }
};
