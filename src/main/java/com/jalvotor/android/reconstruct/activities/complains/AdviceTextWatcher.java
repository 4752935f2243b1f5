package com.jalvotor.android.reconstruct.activities.complains;

import android.text.Editable;

import com.jalvotor.android.widget.TextWatchAdapter;

/**
 * Shows under the advice box how many of the 400 allowed characters are typed.
 */
class AdviceTextWatcher extends TextWatchAdapter {
    final ComplainAdviceActivity activity;

    AdviceTextWatcher(ComplainAdviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.hintView.setText(s.length() + "/400");
    }
}
