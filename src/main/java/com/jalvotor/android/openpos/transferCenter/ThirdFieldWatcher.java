/*
 * Shows the cardholder name field's clear button and image while the trimmed name is non-empty,
 * and hides both when it is empty. Whitespace alone counts as empty, and the name text is never
 * reformatted here.
 */
package com.jalvotor.android.openpos.transferCenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ThirdFieldWatcher implements TextWatcher {

	final CardTransferInfoWindow outter;
	ThirdFieldWatcher(CardTransferInfoWindow a){
	    this.outter = a;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	    String cardName = this.outter.cardHolderEditText.getText().toString().trim();
	    
	    if (cardName.length() <= 0) {
		this.outter.clearCardNameButton.setVisibility(View.GONE);
		this.outter.clearCardNameImage.setVisibility(View.GONE);
	    } else {
		this.outter.clearCardNameButton.setVisibility(View.VISIBLE);
		this.outter.clearCardNameImage.setVisibility(View.VISIBLE);
	    }
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

}
