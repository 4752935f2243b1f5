/*
 * Shows the check-code field's clear button and image while that field holds non-blank text, and
 * hides both when it is empty or contains only whitespace.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CheckCodeTextWatcher3 implements TextWatcher

{

	final ChangeBindMobileWindow	window;



	CheckCodeTextWatcher3(ChangeBindMobileWindow window)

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
		if (window.checkCodeEditText.getText().toString().trim().length() <= 0)

		{

			window.clearCheckCodeButton.setVisibility(View.GONE);

			window.clearCheckCodeImage.setVisibility(View.GONE);

		}

		else

		{

			window.clearCheckCodeButton.setVisibility(View.VISIBLE);

			window.clearCheckCodeImage.setVisibility(View.VISIBLE);

		}

	}



}
