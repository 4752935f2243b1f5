/*
 * Shows the account name field's clear button and image while its trimmed text is non-empty and
 * hides both otherwise. On every change it reads the owner's field directly rather than the
 * CharSequence argument.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class TenpayNameWatcher implements TextWatcher{
	final TenpayStoreInfoWindow owner;

	
	TenpayNameWatcher(TenpayStoreInfoWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String content = owner.tenpayNameInput.getText().toString()
				.trim();

		// Because of the trim, a field holding only spaces keeps both controls hidden.
		if (content.length() <= 0) {
			owner.clearTenpayNameButton.setVisibility(View.GONE);
			owner.clearTenpayNameImage.setVisibility(View.GONE);
		} else {
			owner.clearTenpayNameButton.setVisibility(View.VISIBLE);
			owner.clearTenpayNameImage.setVisibility(View.VISIBLE);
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
