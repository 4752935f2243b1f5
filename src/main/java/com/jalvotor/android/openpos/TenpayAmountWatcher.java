/*
 * Shows the amount field's clear button and image while the trimmed text is non-empty and hides
 * both otherwise. On each change it reads the owner's field directly and ignores the CharSequence
 * argument.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class TenpayAmountWatcher implements TextWatcher{
	final TenpayStoreInfoWindow owner;

	
	TenpayAmountWatcher(TenpayStoreInfoWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String content = owner.amountInput.getText().toString()
				.trim();

		// Because the text is trimmed, whitespace-only text counts as empty.
		if (content.length() <= 0) {
			owner.clearAmountButton.setVisibility(View.GONE);
			owner.clearAmountImage.setVisibility(View.GONE);
		} else {
			owner.clearAmountButton.setVisibility(View.VISIBLE);
			owner.clearAmountImage.setVisibility(View.VISIBLE);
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
