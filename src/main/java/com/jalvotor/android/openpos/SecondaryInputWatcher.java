/*
 * Watches the confirmation field of a MobileRechargeWindow, the same way the main field is
 * watched. After each change, the confirm field's clear button and image are visible only when its
 * trimmed text has characters. Text not grouped as 3-then-4 with dashes goes to showEditText with
 * the change's before and count values.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SecondaryInputWatcher implements TextWatcher{
	
	final MobileRechargeWindow screen;
	SecondaryInputWatcher(MobileRechargeWindow screen){
		this.screen = screen;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
				
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	
		String currentInput=screen.confirmMobileInput.getText().toString().trim();
		
		// Whitespace-only input counts as empty because of the trim above, so the clear controls
		// stay hidden.
		if(currentInput.length()>0)
		{
			
			screen.clearConfirmButton.setVisibility(View.VISIBLE);
			screen.clearConfirmImage.setVisibility(View.VISIBLE);
		}
		else
		{
			
			screen.clearConfirmButton.setVisibility(View.GONE);
			screen.clearConfirmImage.setVisibility(View.GONE);
		}
		if(!CommonUtils.isGroupedBy3Then4(currentInput,'-'))
		{
			screen.showEditText(screen.confirmMobileInput,before,count,BaseWindow.EDIT_TEXT_TYPE_MOBILE);
		}


	}
	
	
}
