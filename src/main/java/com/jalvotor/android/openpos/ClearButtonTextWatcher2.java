/*
 * Keeps the check-code field's clear button and clear icon in step with its content, showing both
 * only when the trimmed text is non-empty.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ClearButtonTextWatcher2 implements TextWatcher {

	final BindUserMobileWindow2 window;

	ClearButtonTextWatcher2(BindUserMobileWindow2 window) {
		this.window = window;

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Reads the field itself rather than s, and trims it, so input of only spaces counts as
		// empty and hides both views.
		if (window.checkCodeInput.getText().toString().trim().length() <= 0) {
			window.clearInputButton.setVisibility(View.GONE);
			window.clearInputIcon.setVisibility(View.GONE);
		} else {
			window.clearInputButton.setVisibility(View.VISIBLE);
			window.clearInputIcon.setVisibility(View.VISIBLE);
		}
		
	}
}
