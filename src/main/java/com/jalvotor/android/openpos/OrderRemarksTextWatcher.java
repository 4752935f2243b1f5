/*
 * Keeps OrderRemarksWindow's character counter in step with its remarks field as the text changes.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 对应对象OrderRemarksWindow
 */
class OrderRemarksTextWatcher implements TextWatcher {
	final OrderRemarksWindow window;
	
	OrderRemarksTextWatcher(OrderRemarksWindow window) {
		this.window = window;
	}

	/**
	 * Counts the whole field rather than the changed span; for example, 12 characters show
	 * "12/100". The fixed "100" must match the window's maxLength.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String remarks = window.remarksInput.getText().toString();
		window.countText.setText(String.valueOf(remarks.length()) + "/100");
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {		
	}

	public void afterTextChanged(Editable s) {		
	}
}
