/*
 * Shows the pay window's clear button and its icon while the check-code field holds any non-blank
 * text, and hides both when the field is empty or holds only whitespace. The other two watcher
 * callbacks do nothing.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CheckCodePayTextWatcher implements TextWatcher
{
	final CheckCodePayWindow window;
	
	CheckCodePayTextWatcher(CheckCodePayWindow window){
		this.window = window;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// It reads the field itself rather than s, and trims it, so a field holding only spaces
		// counts as empty.
		if(window.checkCodeEdit.getText().toString().trim().length() > 0){
			window.clearButton.setVisibility(View.VISIBLE);
			window.clearImage.setVisibility(View.VISIBLE);
		}else{
			window.clearButton.setVisibility(View.GONE);
			window.clearImage.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
		
	}
	
	@Override
	public void afterTextChanged(Editable s)
	{
		
	}

}
