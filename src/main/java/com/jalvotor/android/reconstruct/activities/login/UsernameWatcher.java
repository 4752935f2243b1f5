/*
 * Attached to the password field, so sequence is the password text. The login button is enabled at
 * full alpha only when that text is non-empty and the username's trimmed text is non-empty;
 * otherwise it is disabled at 0.5 alpha.
 */
package com.jalvotor.android.reconstruct.activities.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class UsernameWatcher implements TextWatcher {
	final LoginFragment owner;

	UsernameWatcher(LoginFragment paramLoginFragment) {
		owner = paramLoginFragment;
	}

	public void afterTextChanged(Editable editable) {
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j,
			int n) {
	}

	public void onTextChanged(CharSequence sequence,
			int start, int before, int count) {

           
		if (sequence.length() > 0
				&& owner.usernameInput.getText().toString().trim().length() > 0) {
			owner.loginButton.setEnabled(true);
			owner.loginButton.setAlpha(1);
		} else {
			owner.loginButton.setEnabled(false);
			owner.loginButton.setAlpha(0.5f);
		}

		// The eye toggle is visible only while the password has characters, counted untrimmed, so
		// a password of only spaces still shows it.
		if (sequence.length() > 0) {
			owner.passwordToggleIcon.setVisibility(View.VISIBLE);
		} else {
			owner.passwordToggleIcon.setVisibility(View.GONE);
		}
	}

}
