/*
 * Keeps the receiver telephone field of the transfer center window in mobile format. On each text
 * change, if the trimmed text fails the dash-separated 3-then-4 grouping check, it asks the
 * window's showEditText to reformat the field with the mobile edit type.
 */
package com.jalvotor.android.openpos.transferCenter;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.CommonUtils;

class DashFormatWatcher implements TextWatcher {

	final TransferCenterWindow outter;
	DashFormatWatcher(TransferCenterWindow a){
	    this.outter = a;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	    if (!CommonUtils.isGroupedBy3Then4(this.outter.receiverTelEdit.getText().toString().trim(), '-')) {
		this.outter.showEditText(this.outter.receiverTelEdit, before, count, BaseWindow.EDIT_TEXT_TYPE_MOBILE);
	    }
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

}
