/*
 * Keeps the clear button and clear icon of the account field in LeshuaNetOrderWindow in step with
 * its contents. On each change it reads the field itself and trims it, so text of only spaces
 * counts as empty. Both controls are shown for non-empty text and otherwise set to GONE, which
 * removes them from the layout.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class LeshuaAccountWatcher implements TextWatcher {

	final LeshuaNetOrderWindow window;
	
	LeshuaAccountWatcher(LeshuaNetOrderWindow leshuaNetOrderWindow) {
		window = leshuaNetOrderWindow;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String value = window.accountInput.getText().toString().trim();
		if (value.length() > 0) {
			window.clearAccountButton.setVisibility(View.VISIBLE);
			window.clearAccountIcon.setVisibility(View.VISIBLE);
		} else {
			window.clearAccountButton.setVisibility(View.GONE);
			window.clearAccountIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

}
