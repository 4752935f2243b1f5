/*
 * Updates the controls next to the buy mobile field after each change, and reformats the number
 * through showEditText when it is not yet grouped as 3 then 4 digits with '-'.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PrimaryInputWatcher2 implements TextWatcher {
	PrimaryInputWatcher2(LeshuaAlipayCodeStoreWindow outer) {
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
		String editStr = outer.buyMobileInput.getText().toString().trim();
		// When the field has text, the history controls give way to the clear controls. When it is
		// empty, history is shown only if phoneHistory holds entries; otherwise its visibility is
		// left as it was.
		if (editStr.length() > 0) {
			outer.historyIcon.setVisibility(View.GONE);
			outer.historyButton.setVisibility(View.GONE);
			outer.clearBuyMobileButton.setVisibility(View.VISIBLE);
			outer.clearBuyMobileIcon.setVisibility(View.VISIBLE);
		} else {
			if (outer.phoneHistory.count > 0) {
				outer.historyIcon.setVisibility(View.VISIBLE);
				outer.historyButton.setVisibility(View.VISIBLE);
			}
			outer.clearBuyMobileButton.setVisibility(View.GONE);
			outer.clearBuyMobileIcon.setVisibility(View.GONE);
		}
		// before and count come straight from the callback, telling showEditText how many
		// characters were replaced and how many were inserted.
		if (!CommonUtils.isGroupedBy3Then4(editStr, '-')) {
			outer.showEditText(outer.buyMobileInput, before, count, BaseWindow.EDIT_TEXT_TYPE_MOBILE);
		}
		
	}
	final LeshuaAlipayCodeStoreWindow outer;
}
