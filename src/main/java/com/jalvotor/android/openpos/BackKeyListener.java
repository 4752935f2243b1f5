package com.jalvotor.android.openpos;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener
{

	final SubmitOrderWindow subOrdWd;

	BackKeyListener(SubmitOrderWindow subOrd)
	{
		this.subOrdWd = subOrd;
	}

	/**
	 * Key code 4 is the back key; returning true swallows it on both down and up, and passes every
	 * other key on.
	 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		return keyCode == 4;
	}

}
