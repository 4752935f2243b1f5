/*
 * Toggles the account field's clear controls as the user types. Non-blank text shows the clear
 * button and image and hides the user-info image and select-user button. Blank text hides only the
 * clear controls and leaves the other two as they were.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ClearButtonWatcher implements TextWatcher {
	final InputGameStoreInfoWindow window;

	ClearButtonWatcher(InputGameStoreInfoWindow window) {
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
		// Reads accountEditText itself rather than s, and trims it, so a field holding only spaces
		// counts as blank.
		if (window.accountEditText.getText().toString().trim().length() > 0) {
			window.clearAccountButton.setVisibility(View.VISIBLE);
			window.clearAccountImage.setVisibility(View.VISIBLE);
			window.userInfoImage.setVisibility(View.GONE);
			window.selectUserButton.setVisibility(View.GONE);
		} else {
			window.clearAccountButton.setVisibility(View.GONE);
			window.clearAccountImage.setVisibility(View.GONE);
		}
	}
}
