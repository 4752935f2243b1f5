/*
 * Text watcher for the order id field that shows the clear icon and clear button while the trimmed
 * text is non-empty, and hides them otherwise.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ShopSearchTextWatcher implements TextWatcher {
	final AlipayNetOrderWindow owner;
	ShopSearchTextWatcher(AlipayNetOrderWindow alipayNetOrderWindow) {
		owner = alipayNetOrderWindow;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the field itself rather than s; because of the trim, whitespace-only input such as
		// "  " still hides both controls.
		if(owner.orderIdInput.getText().toString().trim().length() > 0) {
			owner.clearOrderIdIcon.setVisibility(View.VISIBLE);
			owner.clearOrderIdButton.setVisibility(View.VISIBLE);
		} else {
			owner.clearOrderIdIcon.setVisibility(View.GONE);
			owner.clearOrderIdButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only onTextChanged reacts; the before and after callbacks are left empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
