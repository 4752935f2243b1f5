/*
 * Handles the confirmation card number field much like CardNoWatcher, but without any bank lookup.
 * After each edit it shows or hides the clear button and icon depending on whether trimmed text
 * remains. It then asks the owner window to regroup the digits in fours with spaces when they are
 * not grouped that way already, and masked text is regrouped too.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ConfirmCardNoWatcher implements TextWatcher {
    final CreditCardRepaymentWindow owner;
    
    ConfirmCardNoWatcher(CreditCardRepaymentWindow window) {
        this.owner = window;
    }

    @Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String confirmCardNo=owner.confirmCardNoInput.getText().toString().trim();
		if(confirmCardNo.length()<=0){
			owner.clearConfirmCardNoButton.setVisibility(View.GONE);
			owner.clearConfirmCardNoImage.setVisibility(View.GONE);
		}else{
			owner.clearConfirmCardNoButton.setVisibility(View.VISIBLE);
			owner.clearConfirmCardNoImage.setVisibility(View.VISIBLE);
		}
		if(!CommonUtils.isGroupedBy4(confirmCardNo, ' ')){//加空格
			owner.showEditText(owner.confirmCardNoInput, before, count, BaseWindow.EDIT_TEXT_TYPE_BANK_BLANK);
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
