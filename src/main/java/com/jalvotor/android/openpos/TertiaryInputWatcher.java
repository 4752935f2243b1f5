/*
 * Works like QuaternaryInputWatcher for the play mobile field: the account clear button is visible
 * only while the trimmed text is non-empty. Text that is not grouped 3 then 4 with '-' is handed
 * to showEditText.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class TertiaryInputWatcher implements TextWatcher {
	TertiaryInputWatcher(LeshuaAlipayCodeStoreWindow outer) {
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
		// Only a button is toggled; this watcher ties no icon to this field.
		String editStr = outer.playMobileInput.getText().toString().trim();
		if (editStr.length() > 0) {
			outer.accountClearButton.setVisibility(View.VISIBLE);
		} else {
			outer.accountClearButton.setVisibility(View.GONE);
		}
		if (!CommonUtils.isGroupedBy3Then4(editStr, '-')) {
			outer.showEditText(outer.playMobileInput, before, count, BaseWindow.EDIT_TEXT_TYPE_MOBILE);
		}
	}
	final LeshuaAlipayCodeStoreWindow outer;
}
