/*
 * Shows the check-code clear button and icon only while the trimmed input is non-empty, so input
 * made only of spaces keeps them hidden. The check runs on every text change; the before and after
 * callbacks do nothing.
 */
package com.jalvotor.android.openpos.cardinput;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CheckCodeTextWatcher implements TextWatcher {
	final CheckCodeWindow window;
	
	CheckCodeTextWatcher(CheckCodeWindow window) {
		this.window = window;
	}

	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String checkCode = window.checkCodeInput.getText().toString().trim();
		if (checkCode.length() <= 0) {
			window.clearButton.setVisibility(View.GONE);
			window.clearIcon.setVisibility(View.GONE);
		} else {
			window.clearButton.setVisibility(View.VISIBLE);
			window.clearIcon.setVisibility(View.VISIBLE);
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
