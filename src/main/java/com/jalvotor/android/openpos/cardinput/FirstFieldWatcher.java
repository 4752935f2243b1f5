/*
 * Shows the clear button and icon for nameInput on CardInfoWindow whenever its trimmed text is
 * non-empty, and hides them when it is empty or only spaces. Visibility is worked out from the
 * field's current content on each edit, not from the change arguments.
 */
package com.jalvotor.android.openpos.cardinput;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class FirstFieldWatcher implements TextWatcher {
    final CardInfoWindow window;

    FirstFieldWatcher(CardInfoWindow cardInfoWindow) {
        window = cardInfoWindow;
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        String cardName = window.nameInput.getText().toString().trim();
        int length = cardName.length();
        if (length <= 0) {
            window.clearNameButton.setVisibility(View.GONE);
            window.clearNameIcon.setVisibility(View.GONE);
        } else {
            window.clearNameButton.setVisibility(View.VISIBLE);
            window.clearNameIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
