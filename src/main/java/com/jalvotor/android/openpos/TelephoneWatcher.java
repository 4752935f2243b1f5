/*
 * Shows the telephone field's clear controls only while the trimmed text is non-empty. Whenever
 * the text is not grouped 3-then-4 with '-', it passes the field and the edit's before and count
 * values to the owner's showEditText.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class TelephoneWatcher implements TextWatcher{
	final CreateUserCheckCodeWindow owner;

	
	TelephoneWatcher(CreateUserCheckCodeWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String content = owner.telephoneInput.getText().toString().trim();

		if (content.length() <= 0) {
			owner.clearUserNameButton2.setVisibility(View.GONE);
			owner.clearUserNameImage2.setVisibility(View.GONE);
		} else {
			owner.clearUserNameButton2.setVisibility(View.VISIBLE);
			owner.clearUserNameImage2.setVisibility(View.VISIBLE);
		}	

		
		// Text that is already grouped 3-then-4 with '-' is left alone; only other text is passed
		// to showEditText.
		if (!CommonUtils.isGroupedBy3Then4(content, '-')) {
			owner.showEditText(owner.telephoneInput, before, count, CreateUserCheckCodeWindow.inputType);
			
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
