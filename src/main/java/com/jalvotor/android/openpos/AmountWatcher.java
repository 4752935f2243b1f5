/*
 * Keeps the amount field's clear button and clear icon in step with what the field holds. Only
 * onTextChanged does any work; the other two callbacks are empty.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class AmountWatcher implements TextWatcher {
    final CreditCardRepaymentWindow owner;
    
    AmountWatcher(CreditCardRepaymentWindow window) {
        this.owner = window;
    }

    @Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the owner's field rather than s and trims it, so a field that holds only spaces
		// counts as empty and both clear controls are hidden.
		String amount=owner.amountInput.getText().toString().trim();
		if(amount.length()<=0){
			owner.clearAmountButton.setVisibility(View.GONE);
			owner.clearAmountImage.setVisibility(View.GONE);
		}else{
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
