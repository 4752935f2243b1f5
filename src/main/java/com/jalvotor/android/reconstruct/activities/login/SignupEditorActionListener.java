/*
 * Lets the keyboard's Go action on the password field submit the signup form, as the signup button
 * does.
 */
package com.jalvotor.android.reconstruct.activities.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SignupEditorActionListener implements TextView.OnEditorActionListener {
    final SignupFragment owner;

    SignupEditorActionListener(SignupFragment owner) {
        this.owner = owner;
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // Returning true consumes Go; any other action returns false and keeps its default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            owner.submitRegistration();
            result = true;
        }
        return result;
    }
}
