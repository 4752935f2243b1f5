/*
 * Toggles the confirm-password field's clear button and icon. They are visible while the trimmed
 * text is non-empty and gone otherwise, so "  " hides them and " a" shows them. Only onTextChanged
 * does work; the other two callbacks are empty.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ConfirmPasswordTextWatcher implements TextWatcher {

	final ChangePasswordWindow owner;
	
	ConfirmPasswordTextWatcher(ChangePasswordWindow owner) {
		this.owner = owner;
	}
	
	@Override
	public void afterTextChanged(Editable arg0) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = owner.editConfirmPassword.getText().toString().trim();
		
		if(text.length() <= 0) {
			owner.buttonClearConfirmPassword.setVisibility(View.GONE);
			owner.imageClearConfirmPassword.setVisibility(View.GONE);
		}
		else {
			owner.buttonClearConfirmPassword.setVisibility(View.VISIBLE);
			owner.imageClearConfirmPassword.setVisibility(View.VISIBLE);
		}
	}

}
