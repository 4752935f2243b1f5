/*
 * Keeps the mobile field's clear controls in step with whether its trimmed text is empty. It then
 * asks the window to reformat the text whenever it is not already grouped three-then-four with
 * dashes.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class MobileWatcher implements TextWatcher
{
	final PayCenterWindow window;
	
	
	MobileWatcher(PayCenterWindow window)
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
		String mobile = window.mobileEdit.getText().toString().trim();
		if (mobile.length() <= 0)
		{
			window.clearMobileButton.setVisibility(View.GONE);
			window.clearMobileImage.setVisibility(View.GONE);
		}
		else
		{
			window.clearMobileButton.setVisibility(View.VISIBLE);
			window.clearMobileImage.setVisibility(View.VISIBLE);
		}
		// This sits outside the empty check, so the regroup test sees every edit, including one
		// that clears the field.
		if (!CommonUtils.isGroupedBy3Then4(mobile, '-'))
			window.showEditText(window.mobileEdit, before, count, BaseWindow.EDIT_TEXT_TYPE_MOBILE);
	}
	
	
}
