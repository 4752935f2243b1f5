/*
 * Mirrors AccountTextWatcher for the confirm field of MobileAlipayRechargeWindow: the clear button
 * and image follow whether the trimmed text is empty, and showEditText runs unless
 * CommonUtils.isGroupedBy3Then4 accepts it with '-'.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ConfirmTextWatcher implements TextWatcher
{

	final MobileAlipayRechargeWindow roleNameWindow;

	ConfirmTextWatcher(MobileAlipayRechargeWindow roleNameWindow)
	{
		this.roleNameWindow = roleNameWindow;
	}

	public void afterTextChanged(Editable arg0)
	{

	}

	public void beforeTextChanged(CharSequence arg0, int start, int count,
			int after)
	{

	}

	public void onTextChanged(CharSequence str, int start, int before, int count)
	{

		String accountNumberString = roleNameWindow.confirmInput.getText()
				.toString().trim();

		if (accountNumberString.length() <= 0)
		{
			roleNameWindow.clearConfirmButton.setVisibility(View.GONE);
			roleNameWindow.clearConfirmImage.setVisibility(View.GONE);
		}
		else
		{
			roleNameWindow.clearConfirmButton.setVisibility(View.VISIBLE);
			roleNameWindow.clearConfirmImage.setVisibility(View.VISIBLE);
		}

		// before and count are passed on unchanged from onTextChanged, so showEditText gets the
		// number of replaced and inserted characters of this edit.
		if(!CommonUtils.isGroupedBy3Then4(accountNumberString,'-'))
			roleNameWindow.showEditText(roleNameWindow.confirmInput, before, count, BaseWindow.EDIT_TEXT_TYPE_MOBILE);
	}
}
