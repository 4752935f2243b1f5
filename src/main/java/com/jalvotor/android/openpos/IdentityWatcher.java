/*
 * Shows the identity field's clear button and icon whenever its trimmed text is non-empty, and
 * hides both otherwise. This is re-evaluated on every text change by reading the window's field
 * directly.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class IdentityWatcher implements TextWatcher
{
	final PayCenterWindow window;
	
	
	IdentityWatcher(PayCenterWindow window)
	{
		this.window = window;
	}
	
	
	@Override
	public void afterTextChanged(Editable s) { }
	
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Because of the trim, whitespace-only text counts as empty.
		String _identity = window.identityEdit.getText().toString().trim();
		if (_identity.length() <= 0)
		{
			window.clearIdentityButton.setVisibility(View.GONE);
			window.clearIdentityImage.setVisibility(View.GONE);
		}
		else
		{
			window.clearIdentityButton.setVisibility(View.VISIBLE);
			window.clearIdentityImage.setVisibility(View.VISIBLE);
		}
	}
	
	
}
