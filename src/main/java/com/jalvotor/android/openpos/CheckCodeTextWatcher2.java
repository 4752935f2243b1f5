/*
 * Shows the check-code field's clear button and icon while the field holds non-blank text. It
 * hides them when the field is empty or only whitespace. Only onTextChanged acts, and it reads the
 * field itself rather than the passed CharSequence.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CheckCodeTextWatcher2 implements TextWatcher {

	final ChangePasswordWindow owner;
	
	 CheckCodeTextWatcher2(ChangePasswordWindow owner) {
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
		String text = owner.editCheckCode.getText().toString().trim();
		if(text.length() <= 0) {
			owner.buttonClearCheckCode.setVisibility(View.GONE);
			owner.imageClearCheckCode.setVisibility(View.GONE);
		}
		else {
			owner.buttonClearCheckCode.setVisibility(View.VISIBLE);
			owner.imageClearCheckCode.setVisibility(View.VISIBLE);
		}
	}
}
