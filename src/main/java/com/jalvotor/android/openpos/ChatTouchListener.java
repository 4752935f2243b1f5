/*
 * Hides the soft keyboard whenever the chat list is touched, without using up the touch event.
 */
package com.jalvotor.android.openpos;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard on any touch of the dialog list, using HIDE_NOT_ALWAYS.
 */
class ChatTouchListener implements android.view.View.OnTouchListener
{
	final QuestionDialog owner;

	ChatTouchListener(QuestionDialog qd)
	{
		owner = qd;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent)
	{
		// getCurrentFocus is null when no view has focus, and that would break the token lookup,
		// so both checks must pass first.
		if(owner.mainWindowContainer.getCurrentFocus() != null && owner.mainWindowContainer.getCurrentFocus().getWindowToken() != null)
		{
			InputMethodManager inputmethodmanager = (InputMethodManager)owner.mainWindowContainer.getSystemService("input_method");
			inputmethodmanager.hideSoftInputFromWindow(owner.mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Returning false leaves the event unconsumed, so the list still scrolls and handles
		// clicks after the keyboard is hidden.
		return false;
    }
}
