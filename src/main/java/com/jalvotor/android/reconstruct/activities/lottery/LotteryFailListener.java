package com.jalvotor.android.reconstruct.activities.lottery;

import android.app.Dialog;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.reconstruct.widget.dialog.ActionListener;

/**
 * The claim failed: the action button offers to call customer service, back leaves the screen.
 */
class LotteryFailListener implements ActionListener {
    final WinLotteryActivity activity;

    LotteryFailListener(WinLotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAct(Dialog dialog) {
        CommonUtils.callCustomerService(activity);
    }

    @Override
    public void onCancel(Dialog dialog) {
        activity.finish();
    }
}
