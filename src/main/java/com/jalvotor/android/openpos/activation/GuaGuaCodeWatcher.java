/*
 * Shows the clear-input button and image while the activation-code field holds non-blank text, and
 * hides them otherwise.
 */
package com.jalvotor.android.openpos.activation;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class GuaGuaCodeWatcher implements TextWatcher{

		final GuaGuaInputWindow owner;
		
		GuaGuaCodeWatcher(GuaGuaInputWindow win){
			owner = win;
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Reads the trimmed text of the field rather than s, so input made only of spaces
			// counts as empty and hides both controls.
			if (owner.codeEditText.getText().toString().trim().length() > 0) {
                // 删除按钮
                owner.clearInputButton.setVisibility(View.VISIBLE);
                owner.clearInputImage.setVisibility(View.VISIBLE);
            } else {
                owner.clearInputButton.setVisibility(View.GONE);
                owner.clearInputImage.setVisibility(View.GONE);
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
