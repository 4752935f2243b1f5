/*
 * Shows the amount field's clear button and image while the trimmed amount is non-empty, and hides
 * both when it is empty. Whitespace alone counts as empty. The amount text itself is never changed
 * here.
 */
package com.jalvotor.android.openpos.transferCenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class FourthFieldWatcher implements TextWatcher {

	final CardTransferInfoWindow outter;
	FourthFieldWatcher(CardTransferInfoWindow a){
	    this.outter = a;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	    String amount = this.outter.amountEditText.getText().toString().trim();
	    
	    if (amount.length() <= 0) {
		this.outter.clearAmountButton.setVisibility(View.GONE);
		this.outter.clearAmountImage.setVisibility(View.GONE);
	    } else {
		this.outter.clearAmountButton.setVisibility(View.VISIBLE);
		this.outter.clearAmountImage.setVisibility(View.VISIBLE);
	    }
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

}
