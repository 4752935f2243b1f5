/*
 * Tracks the card number field of the card transfer form. While the trimmed text is empty, the
 * clear button and its image are hidden; otherwise both are shown. Non-empty text that fails the
 * space-separated groups-of-four check is reformatted through the window's showEditText with the
 * bank blank edit type.
 */
package com.jalvotor.android.openpos.transferCenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.CommonUtils;

class FirstFieldWatcher implements TextWatcher {

	final CardTransferInfoWindow outter;
	FirstFieldWatcher(CardTransferInfoWindow a){
	    this.outter = a;	
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	    String card = this.outter.cardNoEditText.getText().toString().trim();
	    
	    // An input of only spaces counts as empty here because the text is trimmed first.
	    if (card.length() <= 0) {
		this.outter.clearCardNoButton.setVisibility(View.GONE);
		this.outter.clearCardNoImage.setVisibility(View.GONE);
	    } else {
		this.outter.clearCardNoButton.setVisibility(View.VISIBLE);
		this.outter.clearCardNoImage.setVisibility(View.VISIBLE);
		
		if (!CommonUtils.isGroupedBy4(card, ' ')) {
		    this.outter.showEditText(this.outter.cardNoEditText, before, count, BaseWindow.EDIT_TEXT_TYPE_BANK_BLANK);
		}
	    }
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

}
