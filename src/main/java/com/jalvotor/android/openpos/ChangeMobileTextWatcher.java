/*
 * Watches the mobile input field. On every change it shows the clear button and icon only while
 * the trimmed text is non-empty. It then asks the owner to reformat the field when the text fails
 * CommonUtils.isGroupedBy3Then4 with '-'.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ChangeMobileTextWatcher implements TextWatcher
{
	final ChangeMobileWindow owner;
	
	ChangeMobileTextWatcher(ChangeMobileWindow owner)
	{
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		String mobile = owner.mobileInput.getText().toString().trim();
		// An input of only spaces trims to empty, so the clear controls stay hidden.
		if(mobile.length() <= 0)
		{
			owner.clearButton.setVisibility(View.GONE);
			owner.clearIcon.setVisibility(View.GONE);
		}
		else
		{
			owner.clearButton.setVisibility(View.VISIBLE);
			owner.clearIcon.setVisibility(View.VISIBLE);
		}
		
		boolean result = CommonUtils.isGroupedBy3Then4(mobile, '-');
		if(!result)
		{
			// The before and count values come straight from the edit, so showEditText can tell
			// inserts from deletions while it rewrites the text.
			owner.showEditText(owner.mobileInput, before, count, BaseWindow.EDIT_TEXT_TYPE_MOBILE);
		}
	}
}
