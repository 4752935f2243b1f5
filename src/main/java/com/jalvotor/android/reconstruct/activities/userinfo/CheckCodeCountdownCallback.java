/*
 * Drives the resend-code label on the log-out screen from a countdown. Each tick shows the whole
 * seconds left. When the countdown ends, the label turns theme red, changes to a resend prompt and
 * becomes clickable again.
 */
package com.jalvotor.android.reconstruct.activities.userinfo;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.CountDownHelper;

class CheckCodeCountdownCallback implements CountDownHelper.Listener {

    CheckCodeCountdownCallback(LogOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick2(long millisUntilFinished) {
        // Integer division drops the remainder, so 2999 ms left shows as 2 seconds and the last
        // partial second shows as 0.
        activity.sendCodeView.setText(String.format(activity.getString(R.string.leshua_check_second_left), String.valueOf(millisUntilFinished / 1000)));
    }

    @Override
    public void onFinished() {
        activity.sendCodeView.setTextColor(activity.getResources().getColor(R.color.theme_red));
        activity.sendCodeView.setText(R.string.leshua_resend_check_code);
        activity.sendCodeView.setEnabled(true);
    }

    private final LogOutActivity activity;
}
