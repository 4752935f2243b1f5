/*
 * Keeps the clear button and icon of the buy confirm mobile field in step with its content, and
 * asks showEditText to regroup the number when it is not in 3-then-4 '-' form.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SecondaryInputWatcher2 implements TextWatcher {
	SecondaryInputWatcher2(LeshuaAlipayCodeStoreWindow outer) {
		this.outer = outer;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The text is read from the field itself and trimmed, so whitespace-only text counts as
		// empty; the callback's before and count values are still passed to showEditText
		// unchanged.
		String editStr = outer.buyConfirmMobileInput.getText().toString().trim();
		if (editStr.length() > 0) {
			outer.clearConfirmButton.setVisibility(View.VISIBLE);
			outer.clearConfirmIcon.setVisibility(View.VISIBLE);
		} else {
			outer.clearConfirmButton.setVisibility(View.GONE);
			outer.clearConfirmIcon.setVisibility(View.GONE);
		}
		if (!CommonUtils.isGroupedBy3Then4(editStr, '-')) {
			outer.showEditText(outer.buyConfirmMobileInput, before, count, BaseWindow.EDIT_TEXT_TYPE_MOBILE);
		}
	}
	final LeshuaAlipayCodeStoreWindow outer;
}
