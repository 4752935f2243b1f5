/*
 * Keeps the clear-input button and image of RegainInitWindow in step with the text of its check
 * code field.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CheckCodeTextWatcher6 implements TextWatcher{

	final RegainInitWindow owner;
	
	CheckCodeTextWatcher6(RegainInitWindow owner){
		this.owner = owner;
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
		// Reads the owner's field instead of s. Text made only of spaces counts as empty, so the
		// clear controls show only while a non-blank code is present.
		if (owner.checkCodeInput.getText().toString().trim().length()>0){
			owner.clearButton.setVisibility(View.VISIBLE);
			owner.clearImage.setVisibility(View.VISIBLE);
		} else {
			owner.clearButton.setVisibility(View.GONE);
			owner.clearImage.setVisibility(View.GONE);
		}
	}

}
