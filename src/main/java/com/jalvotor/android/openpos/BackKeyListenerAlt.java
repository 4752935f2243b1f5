package com.jalvotor.android.openpos;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListenerAlt implements DialogInterface.OnKeyListener
{

	final SubmitOrderWindow subOrdWd;

	BackKeyListenerAlt(SubmitOrderWindow subOrd)
	{
		this.subOrdWd = subOrd;
	}

	/**
	 * Returning true for the back key swallows it on both down and up, and passes every
	 * other key on.
	 */
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		return keyCode == KeyEvent.KEYCODE_BACK;
	}

}
