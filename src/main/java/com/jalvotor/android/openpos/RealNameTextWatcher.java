/*
 * Does for the name field what the ID-number watcher does for its field. On each edit it shows the
 * clear-name button only for non-blank text while identity is unverified. It then enables the
 * confirm button exactly when isInputValid passes.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class RealNameTextWatcher implements TextWatcher {

	final PerfectReceiveMoneyWindow window;

	RealNameTextWatcher(PerfectReceiveMoneyWindow paramPerfectReceiveMoneyWindow) {
		window = paramPerfectReceiveMoneyWindow;

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String inputStr = window.editName.getText().toString().trim();
		if (inputStr.length() > 0 && !window.isIdentityVerified) {
			window.buttonClearName.setVisibility(View.VISIBLE);
		} else {
			window.buttonClearName.setVisibility(View.GONE);
		}
		// Checking here as well as in the ID watcher keeps the button current whichever field
		// changed last.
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
