package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the clear button and icon only while the check code field has non-blank text.
 */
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

		if (window.checkCodeInput.getText().toString().trim().length() <= 0) {
			// 8 is View.GONE and 0 is View.VISIBLE.
			window.clearInputButton.setVisibility(8);
			window.clearInputIcon.setVisibility(8);
		} else {
			window.clearInputButton.setVisibility(0);
			window.clearInputIcon.setVisibility(0);
		}
		
	}
}
