/*
 * Relays TimedCountdown callbacks to SendCodeFragment: each tick rewrites the send-code label with
 * the seconds left, and finishing resets the label to its resend state.
 */
package com.jalvotor.android.reconstruct.activities.login;

import com.jalvotor.android.reconstruct.util.TimedCountdown;

/**
 * 验证码重发倒计时回调
 */
class CountdownListener implements TimedCountdown.TimerCallback {

    final SendCodeFragment sendCodeFragment;

    CountdownListener(SendCodeFragment sendCodeFragment) {
        this.sendCodeFragment = sendCodeFragment;
    }

    @Override
    public void onTimerFinish() {
        // Passing true makes the label read 点击重发 and enables it again.
        sendCodeFragment.resetSendButton(true);
    }

    /**
     * Integer division truncates, so 59500 ms shows as 59s.
     */
    @Override
    public void onTimerTick(long millisUntilFinished) {
        // 显示剩余时间
        sendCodeFragment.sendCodeView.setText(Long.toString(millisUntilFinished / 1000) + "s后重发");
    }
}
