/*
 * Shows the new-password field's clear button and icon while the trimmed text is non-empty and
 * hides them otherwise. So a field of only spaces hides them. Only onTextChanged does work,
 * reading the field directly rather than the passed CharSequence.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class NewPasswordTextWatcher implements TextWatcher {

	final ChangePasswordWindow owner;
	
	NewPasswordTextWatcher(ChangePasswordWindow owner) {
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
	    String text = owner.editNewPassword.getText().toString().trim();
		
		if(text.length() <= 0) {
			owner.buttonClearNewPassword.setVisibility(View.GONE);
			owner.imageClearNewPassword.setVisibility(View.GONE);
		}
		else {
			owner.buttonClearNewPassword.setVisibility(View.VISIBLE);
			owner.imageClearNewPassword.setVisibility(View.VISIBLE);
		}
	}

}
