/*
 * Keeps the counter under the comment box showing its length out of 100 as the user types; only
 * onTextChanged does any work.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;

class CommentTextWatcher implements TextWatcher {
	final UserRatingWindow owner;

	CommentTextWatcher(UserRatingWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// With five characters typed, the counter reads "5/100".
		String tempString = owner.commentEdit.getText().toString();
		owner.countView.setText(tempString.length() + "/" + "100");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
