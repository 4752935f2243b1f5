/*
 * Wraps CountDownTimer so that each tick and the final expiry are passed on to a TimerCallback. A
 * null listener is ignored.
 */
package com.jalvotor.android.reconstruct.util;

import android.os.CountDownTimer;

public class TimedCountdown extends CountDownTimer {

    public static final int ONE_SECOND_MS = 1000;
    public static final int ONE_MINUTE_MS = ONE_SECOND_MS * 60;

    TimerCallback listener;

    /**
     * Acts only when cancelCurrent is true: it cancels, then starts again from the full duration
     * given to the constructor. With false nothing happens, not even a start.
     */
    public void restart(boolean cancelCurrent) {
        if (cancelCurrent) {
            cancel();
            start();
        }
    }

    public TimedCountdown(long duration, long countDownInterval,
                          TimerCallback listener) {
        super(duration, countDownInterval);
        this.listener = listener;
    }

    /**
     * Callback fired when the time is up.
     */
    @Override
    public void onFinish() {
        if (listener != null)
            listener.onTimerFinish();
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished
     *            The amount of time until finished.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            listener.onTimerTick(millisUntilFinished);
        }
    }

    public interface TimerCallback {
        void onTimerFinish();

        void onTimerTick(long millisUntilFinished);
    }
}
