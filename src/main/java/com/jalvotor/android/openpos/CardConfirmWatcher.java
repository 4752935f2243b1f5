/*
 * Shows the role name field's clear button and image in TelephoneGameWindow whenever the trimmed
 * text is non-empty and hides them otherwise, reading the widgets straight from that window's
 * fields.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CardConfirmWatcher implements TextWatcher {

	final TelephoneGameWindow roleNameWindow;

	CardConfirmWatcher(TelephoneGameWindow roleNameWindow) {
		this.roleNameWindow = roleNameWindow;
	}

	public void afterTextChanged(Editable arg0) {

	}

	public void beforeTextChanged(CharSequence arg0, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence str, int start, int before, int count) {
		String roleName = roleNameWindow.roleNameEdit.getText().toString().trim();
		// Trimming first means text made only of spaces counts as empty and hides the clear
		// controls.
		if (roleName.length() <= 0) {

			roleNameWindow.clearRoleNameButton.setVisibility(View.GONE);
			roleNameWindow.clearRoleNameImage.setVisibility(View.GONE);
		} else {

			roleNameWindow.clearRoleNameButton.setVisibility(View.VISIBLE);
			roleNameWindow.clearRoleNameImage.setVisibility(View.VISIBLE);
		}

	}
}
