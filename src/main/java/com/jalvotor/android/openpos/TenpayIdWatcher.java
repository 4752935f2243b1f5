/*
 * Shows the account ID field's clear button and image while its trimmed text is non-empty and
 * hides both otherwise. On every change it reads the owner's field directly rather than the
 * CharSequence argument.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class TenpayIdWatcher implements TextWatcher{
	final TenpayStoreInfoWindow owner;

	
	TenpayIdWatcher(TenpayStoreInfoWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String content = owner.tenpayIdInput.getText().toString()
				.trim();

		// Because of the trim, a field holding only spaces keeps the controls hidden.
		if (content.length() <= 0) {
			owner.clearTenpayIdButton.setVisibility(View.GONE);
			owner.clearTenpayIdImage.setVisibility(View.GONE);
		} else {
			owner.clearTenpayIdButton.setVisibility(View.VISIBLE);
			owner.clearTenpayIdImage.setVisibility(View.VISIBLE);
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
