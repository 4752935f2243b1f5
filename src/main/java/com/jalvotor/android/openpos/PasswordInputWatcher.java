/*
 * Shows the password clear button and icon while the password field holds any non-space text, and
 * hides both when the field is empty or holds only whitespace.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PasswordInputWatcher implements TextWatcher {
	PasswordInputWatcher(PasswordThenBindMobileWindow outer) {
		this.outer = outer;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The text is read again from the field instead of from s, and trimmed, so typing "  "
		// counts as empty and keeps the clear controls hidden.
		String text = outer.passwordInput.getText().toString().trim();
		if (text.length() <= 0) {
			outer.clearPasswordButton.setVisibility(View.GONE);
			outer.clearPasswordIcon.setVisibility(View.GONE);
		} else {
			outer.clearPasswordButton.setVisibility(View.VISIBLE);
			outer.clearPasswordIcon.setVisibility(View.VISIBLE);
		}
	}
	final PasswordThenBindMobileWindow outer;
}
