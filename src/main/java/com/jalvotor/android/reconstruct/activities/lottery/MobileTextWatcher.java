package com.jalvotor.android.reconstruct.activities.lottery;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Hides the mobile-format error as soon as the number is edited again.
 */
class MobileTextWatcher implements TextWatcher {
    final WinLotteryActivity activity;

    MobileTextWatcher(WinLotteryActivity activity) {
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
        activity.errorHintLayout.setVisibility(View.INVISIBLE);
    }
}
