/*
 * Sends the IME Go action from the password field to LoginFragment.login() and returns true to
 * consume it; any other action returns false so the default handling runs.
 */
package com.jalvotor.android.reconstruct.activities.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
	final LoginFragment owner;

	LoginEditorActionListener(LoginFragment paramOuter) {
		owner = paramOuter;
	}
	
	public boolean onEditorAction(TextView textView, int actionId,
			KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_GO) {
			owner.login();
			return true;
		}
		return false;
	}
	

}
