/*
 * Wraps CountDownTimer so that tick and finish callbacks go to a Listener that is held only
 * weakly. The timer therefore does not keep the listener alive. Once the listener is collected,
 * callbacks are silently skipped.
 */
package com.jalvotor.android.reconstruct.util;

import android.os.CountDownTimer;

import java.lang.ref.WeakReference;

public class CountDownHelper extends CountDownTimer {
	
	/**
	 * Leaves listener null until setListener is called, and both callbacks check for that.
	 */
	public CountDownHelper(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
	
	public CountDownHelper(Listener listener) {
		// Defaults give a 60 000 ms countdown with a tick every 1 000 ms.
		super(DEFAULT_MILLIS_IN_FUTURE, DEFAULT_COUNTDOWN_INTERVAL);
		setListener(listener);
	}
	
	public static interface Listener {
		public void onTick2(long millisUntilFinished);
		
		public void onFinished();
	}
	
	WeakReference<Listener> listener;
	
	/**
	 * The caller must keep its own strong reference to the listener, or it may be collected
	 * mid-countdown and stop receiving calls.
	 */
	public void setListener(Listener listener) {
		this.listener = new WeakReference<Listener>(listener);
	}

	static long DEFAULT_MILLIS_IN_FUTURE = 60 * 1000;
	static long DEFAULT_COUNTDOWN_INTERVAL = 1000;

	@Override
	public void onTick(long millisUntilFinished) {
		if (listener != null && listener.get() != null) {
			listener.get().onTick2(millisUntilFinished);
		}
	}

	@Override
	public void onFinish() {
		if (listener != null && listener.get() != null) {
			listener.get().onFinished();
		}
	}
}
