package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;

class MobileTextWatcher implements TextWatcher {
    final CardPayState owner;

    MobileTextWatcher(CardPayState  owner) {
        this.owner = owner;
    }

    public void beforeTextChanged(CharSequence  charSequence, int i, int j, int k) {
    }

    /**
     * The clear button and icon follow the mobile field: visible (0) while its trimmed text is
     * non-empty, gone (8) when it is empty or only spaces.
     */
    public void onTextChanged(CharSequence  charSequence, int i, int j, int k) {
        if(this.owner.mobileInput.getText().toString().trim().length() > 0) {
            this.owner.clearMobileButton.setVisibility(0);
            this.owner.clearMobileIcon.setVisibility(0);
        } else {
            this.owner.clearMobileButton.setVisibility(8);
            this.owner.clearMobileIcon.setVisibility(8);
        }
    }

    public void afterTextChanged(Editable  editable) {
    }
}
