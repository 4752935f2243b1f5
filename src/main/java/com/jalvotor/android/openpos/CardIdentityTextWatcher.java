/*
 * Toggles the identity field's clear button and icon as the user types. Both are VISIBLE while the
 * trimmed text is non-empty and GONE otherwise, so input of only spaces hides them.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CardIdentityTextWatcher implements TextWatcher {
    final CardPayState owner;

    CardIdentityTextWatcher(CardPayState  owner) {
        this.owner = owner;
    }

    public void beforeTextChanged(CharSequence  charSequence, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence  charSequence, int i, int j, int k) {
        // Reads the owner's field rather than the charSequence argument, which gives the same text
        // because the field already holds the change when this runs.
        if(this.owner.cardIdentityInput.getText().toString().trim().length() > 0) {
            this.owner.clearCardIdentityButton.setVisibility(View.VISIBLE);
            this.owner.clearCardIdentityIcon.setVisibility(View.VISIBLE);
        } else {
            this.owner.clearCardIdentityButton.setVisibility(View.GONE);
            this.owner.clearCardIdentityIcon.setVisibility(View.GONE);
        }
    }

    public void afterTextChanged(Editable  editable) {
    }
}
