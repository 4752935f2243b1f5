/*
 * Attached to the username field, so sequence is the username text. The login button is enabled at
 * full alpha only when that text is non-empty and the password field's trimmed text is non-empty;
 * otherwise it is disabled at 0.5 alpha.
 */
package com.jalvotor.android.reconstruct.activities.login;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordWatcher implements TextWatcher {
	final LoginFragment owner;

	PasswordWatcher(LoginFragment paramLoginFragment) {
		owner = paramLoginFragment;
	}
	
	public void afterTextChanged(Editable editable) {
		
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j,
			int n) {
	}

	public void onTextChanged(CharSequence sequence, int start, int before,
			int count) {
              
		//根据用户名字符串长度启用禁用登录按钮
		if (sequence.length() > 0
				&& owner.passwordInput.getText().toString().trim().length() > 0) {
			owner.loginButton.setEnabled(true);
			owner.loginButton.setAlpha(1);
		} else {
			owner.loginButton.setEnabled(false);
			owner.loginButton.setAlpha(0.5f);
		}
	}
}
