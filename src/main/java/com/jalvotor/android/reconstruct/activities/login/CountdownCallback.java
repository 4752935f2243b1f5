/*
 * Drives the get-code button during the resend countdown: each tick shows the seconds left, and
 * finishing restores the button with its resend label.
 */
package com.jalvotor.android.reconstruct.activities.login;

import com.jalvotor.android.reconstruct.util.TimedCountdown;

class CountdownCallback implements TimedCountdown.TimerCallback {

    final SignupFragment owner;

    CountdownCallback(SignupFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTimerFinish() {
        owner.resetGetCodeButton(true);
    }

    @Override
    public void onTimerTick(long millisUntilFinished) {
        // Integer division truncates, e.g. 59500 ms shows 59.
        owner.getCodeButton.setText(Long.toString(millisUntilFinished / 1000) + "s后重发");
    }
}
