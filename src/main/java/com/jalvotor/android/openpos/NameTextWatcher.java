/*
 * Watches the card holder name field for CardPayState and toggles its clear button and icon.
 * initWindow attaches it after prefilling the name, so the prefill alone does not change those
 * controls. The doClick clear action sets empty text, which runs onTextChanged and hides them.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class NameTextWatcher implements TextWatcher {
    final CardPayState owner;

    NameTextWatcher(CardPayState  owner) {
        this.owner = owner;
    }

    public void beforeTextChanged(CharSequence  charSequence, int i, int j, int k) {
    }

    /**
     * Shows the clear button and icon while the trimmed name is non-empty, and removes them
     * otherwise.
     */
    public void onTextChanged(CharSequence  charSequence, int i, int j, int k) {
        if(this.owner.nameInput.getText().toString().trim().length() > 0) {
            this.owner.clearNameButton.setVisibility(View.VISIBLE);
            this.owner.clearNameIcon.setVisibility(View.VISIBLE);
        } else {
            this.owner.clearNameButton.setVisibility(View.GONE);
            this.owner.clearNameIcon.setVisibility(View.GONE);
        }
    }

    public void afterTextChanged(Editable  editable) {
    }
}
