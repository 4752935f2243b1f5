/*
 * Shows the user name field's clear button and image while its trimmed text is non-empty and hides
 * both otherwise. On every change it reads the owner's field directly rather than the CharSequence
 * argument.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class UserNameWatcher implements TextWatcher{
	final CreateUserCheckCodeWindow owner;

	
	UserNameWatcher(CreateUserCheckCodeWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String content = owner.userNameInput.getText().toString().trim();

		// Because of the trim, a name made only of spaces keeps both controls hidden.
		if (content.length() <= 0) {
			owner.clearUserNameButton.setVisibility(View.GONE);
			owner.clearUserNameImage.setVisibility(View.GONE);
		} else {
			owner.clearUserNameButton.setVisibility(View.VISIBLE);
			owner.clearUserNameImage.setVisibility(View.VISIBLE);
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
