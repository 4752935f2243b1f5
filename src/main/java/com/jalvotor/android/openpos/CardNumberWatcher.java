/*
 * Tracks the account field of TelephoneGameWindow, toggling its clear button and image with the
 * trimmed text and hiding the user info image and game picker button once anything is typed.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CardNumberWatcher implements TextWatcher {

	final TelephoneGameWindow roleNameWindow;

	CardNumberWatcher(TelephoneGameWindow roleNameWindow) {
		this.roleNameWindow = roleNameWindow;
	}

	public void afterTextChanged(Editable arg0) {

	}

	public void beforeTextChanged(CharSequence arg0, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence str, int start, int before, int count) {
		String account = roleNameWindow.accountEdit.getText().toString().trim();
		if (account.length() <= 0) {

			roleNameWindow.clearAccountButton.setVisibility(View.GONE);
			roleNameWindow.clearAccountImage.setVisibility(View.GONE);
		} else {

			roleNameWindow.clearAccountButton.setVisibility(View.VISIBLE);
			roleNameWindow.clearAccountImage.setVisibility(View.VISIBLE);
			// The empty-text path does not make these two visible again; it only hides the clear
			// controls.
			roleNameWindow.userInfoImage.setVisibility(View.GONE);
			roleNameWindow.selectGameButton.setVisibility(View.GONE);
			
		}

	}
}
