/*
 * On each edit of the ID-number field, shows its clear button only while the field holds non-blank
 * text and identity is not yet verified. It then re-runs the window's isInputValid check to enable
 * or disable the confirm button.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class IdNumberTextWatcher implements TextWatcher {

	final PerfectReceiveMoneyWindow window;

	IdNumberTextWatcher(
			PerfectReceiveMoneyWindow paramPerfectReceiveMoneyWindow) {
		window = paramPerfectReceiveMoneyWindow;

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String inputId = window.editIdNumber.getText().toString().trim();
		// Once isIdentityVerified is set, the clear button stays hidden whatever the field holds.
		if (inputId.length() > 0 && !window.isIdentityVerified) {
			window.buttonClearIdNumber.setVisibility(View.VISIBLE);
		} else {
			window.buttonClearIdNumber.setVisibility(View.GONE);
		}

		if (window.isInputValid()) {
			window.buttonConfirm.setEnabled(true);
		} else {
			window.buttonConfirm.setEnabled(false);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
