/*
 * Reformats the window's mobile number field on each text change. It calls
 * CommonUtils.applyInputFormat with format type 1, but only when the trimmed mobile text fails the
 * dash-separated 3-then-4 grouping check.
 */
package com.jalvotor.android.openpos.transferCenter;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalvotor.android.openpos.CommonUtils;

class AmountFieldWatcher implements TextWatcher {

    final CardTransferInfoWindow outter;
    AmountFieldWatcher(CardTransferInfoWindow a){
	this.outter = a;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
	// Text that already passes the check is left alone, so an edit made by the format call does
	// not start another reformat.
	if (!CommonUtils.isGroupedBy3Then4(this.outter.mobileEditText.getText().toString().trim(), '-')) {
	    CommonUtils.applyInputFormat(this.outter.mobileEditText, before, count, 1);
	}
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

}
