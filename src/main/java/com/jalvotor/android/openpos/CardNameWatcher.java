/*
 * Keeps the holder-name field's clear button and icon in step with what the field holds. Only
 * onTextChanged does any work; the other two callbacks are empty.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CardNameWatcher implements TextWatcher {
    final CreditCardRepaymentWindow owner;
    
    CardNameWatcher(CreditCardRepaymentWindow window) {
        this.owner = window;
    }

    @Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The trimmed text decides visibility, so a name made only of spaces hides both controls,
		// just as an empty field does.
		String cardName=owner.cardNameInput.getText().toString().trim();
		if(cardName.length()<=0){
			owner.clearCardNameButton.setVisibility(View.GONE);
			owner.clearCardNameImage.setVisibility(View.GONE);
		}else{
			owner.clearCardNameButton.setVisibility(View.VISIBLE);
			owner.clearCardNameImage.setVisibility(View.VISIBLE);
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
