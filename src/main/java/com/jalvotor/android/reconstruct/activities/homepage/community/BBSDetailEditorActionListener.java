/*
 * Submits the reply when the soft keyboard's send action is pressed.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class BBSDetailEditorActionListener implements TextView.OnEditorActionListener {
    final BBSDetailActivity activity;
    BBSDetailEditorActionListener(BBSDetailActivity _activity) {
        this.activity = _activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the send action is consumed; for any other action it returns false, so the editor
        // keeps its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            activity.submitReply(activity.replyEdit);
            handled = true;
        }
        return handled;
    }
}
