package com.jalvotor.android.reconstruct.activities.complains;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows under the advice box how many of the 400 allowed characters are typed.
 */
class AdviceTextWatcher implements TextWatcher {
    final ComplainAdviceActivity activity;

    AdviceTextWatcher(ComplainAdviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.hintView.setText(s.length() + "/400");
    }
}
