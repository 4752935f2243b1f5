package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;

class NameTextWatcher implements TextWatcher {
    final CardPayState owner;

    NameTextWatcher(CardPayState  owner) {
        this.owner = owner;
    }

    public void beforeTextChanged(CharSequence  charSequence, int i, int j, int k) {
    }

    /**
     * Shows the clear button and icon (0 is View.VISIBLE) while the trimmed name is non-empty, and
     * removes them (8 is View.GONE) otherwise.
     */
    public void onTextChanged(CharSequence  charSequence, int i, int j, int k) {
        if(this.owner.nameInput.getText().toString().trim().length() > 0) {
            this.owner.clearNameButton.setVisibility(0);
            this.owner.clearNameIcon.setVisibility(0);
        } else {
            this.owner.clearNameButton.setVisibility(8);
            this.owner.clearNameIcon.setVisibility(8);
        }
    }

    public void afterTextChanged(Editable  editable) {
    }
}
