/*
 * Shows the clear button and icon for mobileInput on CardInfoWindow whenever its trimmed text is
 * non-empty, and hides them when it is empty or only spaces. Visibility is worked out from the
 * field's current content on each edit, not from the change arguments.
 */
package com.jalvotor.android.openpos.cardinput;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ThirdFieldWatcher implements TextWatcher {
    final CardInfoWindow window;

    ThirdFieldWatcher(CardInfoWindow cardInfoWindow) {
        window = cardInfoWindow;
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        String cardName = window.mobileInput.getText().toString().trim();
        int length = cardName.length();
        if (length <= 0) {
            window.clearMobileButton.setVisibility(View.GONE);
            window.clearMobileIcon.setVisibility(View.GONE);
        } else {
            window.clearMobileButton.setVisibility(View.VISIBLE);
            window.clearMobileIcon.setVisibility(View.VISIBLE);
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
