/*
 * Handles the soft keyboard's Go action by hiding the keyboard for the view that currently has
 * focus in the fragment's activity.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorDoneListener implements TextView.OnEditorActionListener {
    final MyFragment homePage;
    EditorDoneListener(MyFragment homePage) {
        this.homePage = homePage;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true marks Go as consumed. Any other action returns false, so the text view
        // falls back to its default handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            homePage.hideKeyboard(homePage.getActivity().getCurrentFocus());
            return true;
        }
        return false;
    }
}
