/*
 * Keeps the reply send button in step with the length of the reply text.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.text.Editable;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.TextWatchAdapter;

class BBSDetailTextWatcher extends TextWatchAdapter {
    final BBSDetailActivity activity;
    BBSDetailTextWatcher(BBSDetailActivity _activity) {
        this.activity = _activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button is enabled only for 1 to 300 characters; empty text or 301 characters
        // disables it.
        if (s.length() > 0 && s.length() <= 300) {
            // The enabled check avoids resetting the background on every keystroke when the state
            // does not change.
            if (!activity.sendButton.isEnabled()) {
                activity.sendButton.setBackgroundResource(R.drawable.background_orange_round_corner_default);
                activity.sendButton.setEnabled(true);
            }
        } else {
            if (activity.sendButton.isEnabled()) {
                activity.sendButton.setBackgroundResource(R.drawable.background_grey_round_corner2);
                activity.sendButton.setEnabled(false);
            }
        }
    }
}
