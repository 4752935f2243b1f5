package com.jalvotor.android.reconstruct.activities.lottery;

import android.app.Dialog;

import com.jalvotor.android.reconstruct.widget.dialog.ActionListener;

/**
 * The prize is claimed: either button leaves the screen with RESULT_OK.
 */
class LotterySuccessListener implements ActionListener {
    final WinLotteryActivity activity;

    LotterySuccessListener(WinLotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAct(Dialog dialog) {
        activity.hasResult = true;
        activity.onBackPressed();
    }

    @Override
    public void onCancel(Dialog dialog) {
        onAct(dialog);
    }
}
