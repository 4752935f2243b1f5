/*
 * Shows the clear button and icon of a TelephoneTenpayInputWindow's name field only while that
 * field holds non-blank text.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class LoginTextWatcher implements TextWatcher {

    final TelephoneTenpayInputWindow owner;

	LoginTextWatcher(TelephoneTenpayInputWindow owner){
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Reads and trims the field itself rather than s, so text made only of spaces still hides
		// the clear controls.
		if (owner.nameEditText.getText().toString().trim().length() <= 0){
			owner.clearNameButton.setVisibility(View.GONE);
			owner.clearNameImage.setVisibility(View.GONE);
		}else{
			owner.clearNameButton.setVisibility(View.VISIBLE);
			owner.clearNameImage.setVisibility(View.VISIBLE);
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
