/*
 * Keeps the sequence field's clear button and clear icon in step with its content: both are
 * VISIBLE while the trimmed text is non-empty and GONE otherwise.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CardSequenceWatcher implements TextWatcher {

	final MobileRechargeWindow2 owner;

	CardSequenceWatcher (MobileRechargeWindow2 owner) {
		this.owner = owner;
	}

	public void afterTextChanged(Editable paramEditable) {
	}

	public void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads sequenceInput rather than s, so input made only of spaces counts as empty.
		if (owner.sequenceInput.getText().toString().trim().length() <= 0) {
			owner.clearSequenceButton.setVisibility(View.GONE);
			owner.clearSequenceIcon.setVisibility(View.GONE);
		} else {
			owner.clearSequenceButton.setVisibility(View.VISIBLE);
			owner.clearSequenceIcon.setVisibility(View.VISIBLE);
		}	
	}

}
