/*
 * Hides the soft keyboard on any touch, whenever the container window has a focused view attached
 * to a window.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class QuestionDialogTouchListener implements View.OnTouchListener {

	final QuestionDialog questionDialog;

	QuestionDialogTouchListener(QuestionDialog dialog) {
		questionDialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Both the focused view and its window token are checked because hideSoftInputFromWindow
		// needs a token.
		if (questionDialog.mainWindowContainer.getCurrentFocus() != null
				&& questionDialog.mainWindowContainer.getCurrentFocus()
						.getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) questionDialog.mainWindowContainer
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(questionDialog.mainWindowContainer
					.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

		// Returning false leaves the touch unconsumed, so the touched view still handles it as
		// usual.
		return false;
	}

}
