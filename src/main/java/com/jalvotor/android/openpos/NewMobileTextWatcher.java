/*
 * Shows the new-mobile field's clear button and image while that field holds non-blank text, and
 * hides both when it is empty or contains only whitespace.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class NewMobileTextWatcher implements TextWatcher

{

	final ChangeBindMobileWindow	window;



	NewMobileTextWatcher(ChangeBindMobileWindow window)

	{

		super();

		this.window = window;

	}



	@Override
	public void afterTextChanged(Editable editable)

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

		// Reads the field itself rather than s, and trims it, so "  " counts as empty and hides
		// both controls.
		if (window.newMobileEditText.getText().toString().trim().length() <= 0)

		{

			window.clearMobileButton.setVisibility(View.GONE);

			window.clearMobileImage.setVisibility(View.GONE);

		}

		else

		{

			window.clearMobileButton.setVisibility(View.VISIBLE);

			window.clearMobileImage.setVisibility(View.VISIBLE);

		}

	}



}
