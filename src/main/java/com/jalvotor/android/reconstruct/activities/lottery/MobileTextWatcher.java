package com.jalvotor.android.reconstruct.activities.lottery;

import android.text.Editable;
import android.view.View;

import com.jalvotor.android.widget.TextWatchAdapter;

/**
 * Hides the mobile-format error as soon as the number is edited again.
 */
class MobileTextWatcher extends TextWatchAdapter {
    final WinLotteryActivity activity;

    MobileTextWatcher(WinLotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.errorHintLayout.setVisibility(View.INVISIBLE);
    }
}
