/*
 * Shows the dialog's clear button and icon only while its content input holds non-blank text,
 * checking again on every text change.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class QuestionDialogTextWatcher implements TextWatcher {

	final QuestionDialog questionDialog;

	QuestionDialogTextWatcher(QuestionDialog dialog) {
		questionDialog = dialog;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The whole field is read and trimmed instead of the changed span, so whitespace-only
		// input such as "   " trims to length 0 and hides both controls.
		String st = questionDialog.contentInput.getText().toString().trim();
		int length = st.length();
		if (length <= 0) {
			questionDialog.clearButton.setVisibility(View.GONE);
			questionDialog.clearIcon.setVisibility(View.GONE);

		} else {
			questionDialog.clearButton.setVisibility(View.VISIBLE);
			questionDialog.clearIcon.setVisibility(View.VISIBLE);
		}
	}

}
