/*
 * Toggles the card-holder name field's clear button and its icon together. On each text change it
 * re-reads the field from the window and trims it, then shows both controls only when something
 * other than whitespace remains.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CardNameWatcher2 implements TextWatcher
{
	final PayCenterWindow window;
	
	
	CardNameWatcher2(PayCenterWindow window)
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
		String name = window.cardNameEdit.getText().toString().trim();
		// Because of the trim, whitespace-only text counts as empty and hides both controls.
		if (name.length() <= 0)
		{
			window.clearCardNameButton.setVisibility(View.GONE);
			window.clearCardNameImage.setVisibility(View.GONE);
		}
		else
		{
			window.clearCardNameButton.setVisibility(View.VISIBLE);
			window.clearCardNameImage.setVisibility(View.VISIBLE);
		}
	}
	
	
}
