/*
 * Editor-action handler for MyLeshuaFragment that hides the soft keyboard when the user presses
 * the IME Go key.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final MyLeshuaFragment owner;

    EditorActionListener(
            MyLeshuaFragment fragment
    ) {
        owner = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_GO is consumed; returning false for other actions lets the text view run
        // its default handling.
        boolean isConsumed = false;
        if (actionId == EditorInfo.IME_ACTION_GO) {
            owner.hideKeyboard(owner.getActivity().getCurrentFocus());

            isConsumed =true;
        }
        return isConsumed;
    }
}
