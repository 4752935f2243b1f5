/*
 * Keeps the clear button and icon of TenpayNetOrderWindow's order id field in step with its
 * content, hiding them whenever the trimmed text is empty.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class OrderIdTextWatcher implements TextWatcher {

	final TenpayNetOrderWindow owner;

	OrderIdTextWatcher(TenpayNetOrderWindow owner){
		this.owner = owner;
	}


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		//订单号清除按钮 控制逻辑
		if (owner.orderIdInput.getText().toString().trim().length() <= 0){
			owner.clearButton.setVisibility(View.GONE);
			owner.clearIcon.setVisibility(View.GONE);
		}else{
			// Any non-blank text, even a single character, shows both controls so the user can
			// wipe the field.
			owner.clearButton.setVisibility(View.VISIBLE);
			owner.clearIcon.setVisibility(View.VISIBLE);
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
