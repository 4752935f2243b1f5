/*
 * Tracks the confirm card number field of the card transfer form. While the trimmed text is empty,
 * its clear image and button are hidden; otherwise both are shown. Non-empty text that fails the
 * space-separated groups-of-four check is reformatted through the window's showEditText with the
 * bank blank edit type, the same as the first card number field.
 */
package com.jalvotor.android.openpos.transferCenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.CommonUtils;

class SecondFieldWatcher implements TextWatcher {

	final CardTransferInfoWindow outter;
	SecondFieldWatcher(CardTransferInfoWindow a){
	    this.outter = a;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	    String confirm = this.outter.confirmCardNoEditText.getText().toString().trim();
	    
	    if (confirm.length() <= 0) {
		this.outter.clearConfirmCardNoImage.setVisibility(View.GONE);
		this.outter.clearConfirmCardNoButton.setVisibility(View.GONE);
	    } else {
		this.outter.clearConfirmCardNoImage.setVisibility(View.VISIBLE);
		this.outter.clearConfirmCardNoButton.setVisibility(View.VISIBLE);
		
		if (!CommonUtils.isGroupedBy4(confirm, ' ')) {
		    this.outter.showEditText(this.outter.confirmCardNoEditText, before, count, BaseWindow.EDIT_TEXT_TYPE_BANK_BLANK);
		}
	    }
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

}
