/*
 * Watches the main mobile number field of a MobileRechargeWindow. On each text change it shows the
 * clear button and image only while the trimmed text is non-empty. Unless the text is already
 * grouped as 3-then-4 with dashes, it passes the field, with the change's before and count values,
 * to the screen's showEditText.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PrimaryInputWatcher implements TextWatcher
{
	final MobileRechargeWindow screen;
	PrimaryInputWatcher(MobileRechargeWindow screen)
	{
		this.screen = screen;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Reads the field itself rather than s, and trims it, so text of only whitespace counts as
		// empty.
		String totalString=screen.mobileInput.getText().toString().trim();
		if(totalString.length()>0)
		{
			screen.clearMobileButton.setVisibility(View.VISIBLE);
			screen.clearMobileImage.setVisibility(View.VISIBLE);
		}
		else
		{
			screen.clearMobileButton.setVisibility(View.GONE);
			screen.clearMobileImage.setVisibility(View.GONE);
		}
		if(!CommonUtils.isGroupedBy3Then4(totalString,'-'))
		{
			screen.showEditText(screen.mobileInput,before,count,BaseWindow.EDIT_TEXT_TYPE_MOBILE);
		}

	}
		
	
	@Override
	public void afterTextChanged(Editable s)
	{
	     	
	}
}
