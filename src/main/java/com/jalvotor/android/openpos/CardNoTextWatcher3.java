/*
 * Text watcher for the first card-number field: each change passes the watcher's before and count
 * values to updateButtonsOnCardNoChange, which handles spacing, bank lookup and button state;
 * exceptions are printed and swallowed.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 
 * 功能说明：CARD NO TextWatcher
 */
class CardNoTextWatcher3 implements TextWatcher {
	private final FillBankInfoWindow owner;
	CardNoTextWatcher3(FillBankInfoWindow owner) {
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
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
            owner.updateButtonsOnCardNoChange(before, count);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
