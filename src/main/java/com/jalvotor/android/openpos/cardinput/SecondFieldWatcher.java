/*
 * Shows the clear button and icon for cardIdInput on CardInfoWindow whenever its trimmed text is
 * non-empty, and hides them when it is empty or only spaces. Visibility is worked out from the
 * field's current content on each edit, not from the change arguments.
 */
package com.jalvotor.android.openpos.cardinput;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SecondFieldWatcher implements TextWatcher {
    final CardInfoWindow window;

    SecondFieldWatcher(CardInfoWindow cardInfoWindow) {
        window = cardInfoWindow;
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        String cardName = window.cardIdInput.getText().toString().trim();
        int length = cardName.length();
        if (length <= 0) {
            window.clearCardIdButton.setVisibility(View.GONE);
            window.clearCardIdIcon.setVisibility(View.GONE);
        } else {
            window.clearCardIdButton.setVisibility(View.VISIBLE);
            window.clearCardIdIcon.setVisibility(View.VISIBLE);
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
