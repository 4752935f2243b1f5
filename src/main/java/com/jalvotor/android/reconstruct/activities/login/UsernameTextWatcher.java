/*
 * Watches the username field of SignupFragment and enables the signup button at full opacity only
 * when username, password and code all hold text; otherwise it disables the button and dims it to
 * 0.5 alpha.
 */
package com.jalvotor.android.reconstruct.activities.login;

import android.text.Editable;
import android.text.TextWatcher;

class UsernameTextWatcher implements TextWatcher {

    final SignupFragment owner;

    UsernameTextWatcher(SignupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The username is tested untrimmed, the password and code trimmed.
        if (s.length() > 0 && owner.passwordEdit.getText().toString().trim().length() > 0 && owner.codeEdit.getText().toString().trim().length() > 0) {
            owner.signupButton.setEnabled(true);
            owner.signupButton.setAlpha(1f);
        } else {
            owner.signupButton.setEnabled(false);
            owner.signupButton.setAlpha(0.5f);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
