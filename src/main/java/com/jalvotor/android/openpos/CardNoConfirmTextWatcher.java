/*
 * Text watcher for the card-number confirmation field; each change reruns
 * updateButtonsOnCardNoChange, which reads the first card field and recomputes the confirm button,
 * with any exception printed instead of thrown.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;

class CardNoConfirmTextWatcher implements TextWatcher {
	private final FillBankInfoWindow owner;
	CardNoConfirmTextWatcher(FillBankInfoWindow owner) {
		this.owner = owner;
	}
	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		try {
            owner.updateButtonsOnCardNoChange(arg2, arg3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
