/*
 * Shows the clear button and its icon while the check code field holds any non-blank text, and
 * hides both otherwise, reacting to each text change in the owner's field.
 */
package com.jalvotor.android.openpos.tftPay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CheckCodeTextWatcher implements TextWatcher {
	
	final TftInputCheckCodeThenPay owner;
	
	CheckCodeTextWatcher(TftInputCheckCodeThenPay owner){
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
		// Reads the owner's field rather than s and trims it, so whitespace-only input such as "
		// " counts as empty and hides both views together.
		if(owner.editTextInputCheckCode.getText().toString().trim().length()>0){
			owner.buttonClearInputCheckCode.setVisibility(View.VISIBLE);
			owner.imageViewClearInputCheckCode.setVisibility(View.VISIBLE);
		}else
		{
			owner.buttonClearInputCheckCode.setVisibility(View.GONE);	
			owner.imageViewClearInputCheckCode.setVisibility(View.GONE);
		}
	}

}
