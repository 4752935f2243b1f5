/*
 * Shows the role-name clear button and image while roleNameEditText holds non-blank text, and
 * hides them otherwise. Only onTextChanged does any work.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ConfirmClearWatcher implements TextWatcher {
	final InputGameStoreInfoWindow window;

	ConfirmClearWatcher(InputGameStoreInfoWindow window) {
		this.window = window;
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
		// Trimming means input of only spaces hides the clear controls, just as an empty field
		// does.
		if (window.roleNameEditText.getText().toString().trim().length() > 0) {
			window.clearRoleNameButton.setVisibility(View.VISIBLE);
			window.clearRoleNameImage.setVisibility(View.VISIBLE);
		} else {
			window.clearRoleNameButton.setVisibility(View.GONE);
			window.clearRoleNameImage.setVisibility(View.GONE);
		}
	}
}
