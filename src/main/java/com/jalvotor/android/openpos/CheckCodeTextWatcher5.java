/*
 * Shows the clear button and image while the check code input of PayCenterConfirmWindow holds
 * non-blank text, and hides them when it is empty.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CheckCodeTextWatcher5 implements TextWatcher {
    final PayCenterConfirmWindow window;

    CheckCodeTextWatcher5(PayCenterConfirmWindow paycenterconfirmwindow) {
        window = paycenterconfirmwindow;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Reads and trims the window's input instead of using the callback arguments, so text of
        // only spaces, such as "  ", counts as empty and hides both controls.
        String s = window.checkCodeInput.getText().toString().trim();
        if(s.length() <= 0){
            window.clearInputButton.setVisibility(View.GONE);
            window.clearInputImage.setVisibility(View.GONE);
        }else {
            window.clearInputButton.setVisibility(View.VISIBLE);
            window.clearInputImage.setVisibility(View.VISIBLE);
        }
    }
}
