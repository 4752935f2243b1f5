/*
 * Watches for inactivity: the loop polls about once a second and, after ten minutes without
 * resetActivityTime, sends message 148 to the container's task handler once. deactivate clears the
 * sent flag and restarts the clock, so a later idle period can send another notice. stopRunning
 * ends the loop, after which finished is set and waitUntilFinished, polling every millisecond,
 * returns.
 */
package com.jalvotor.android.openpos;

import android.os.Message;

public class IdleTimeoutThread extends Thread {
	/**
	 * 10 * 60 * 1000 = 600000 ms, that is ten minutes.
	 */
	private static final int IDLE_TIMEOUT_MS = 10 * 60 * 1000;
	private long lastActivityTime = 0;
	private static long SLEEP_INTERVAL_MS = 1000;
	private boolean timeoutSent = false;
	private boolean active = true;
	private volatile boolean running = true;
	private volatile boolean finished = false;
	
	private MainWindowContainer mainWindowContainer;

	public IdleTimeoutThread(MainWindowContainer container) {
		active = true;
		timeoutSent = false;
		lastActivityTime = System.currentTimeMillis();
		mainWindowContainer=container;
	}

	public void waitUntilFinished() {
		while (true) {		
			if (finished) return;
			try {
				Thread.sleep(1);
			} catch (Exception e) {
			}
		}
	}
	
	public void resetActivityTime() {
		lastActivityTime = System.currentTimeMillis();
	}

	public boolean isActive(){
		return active;
	}
	
	public void activate() {
		active = true;
	}

	public void deactivate() {
		active = false;
		timeoutSent = false;
		lastActivityTime = System.currentTimeMillis();
	}
	
	public void stopRunning() {
		running = false;
	}

	public void run() {
		try {
			while (running) {
				// Example: with last activity at t, a check at t + 599999 ms still sleeps; from t
				// + 600000 the timeout branch runs.
				if (System.currentTimeMillis() - lastActivityTime < IDLE_TIMEOUT_MS) {
					try {
						Thread.sleep(SLEEP_INTERVAL_MS);
					} catch (Exception e) { }
				} else {
					
					// Reaching the timeout marks the thread active again even after deactivate.
					if (!active) {
						active = true;
					}
					
					if (!timeoutSent) {
						// notify the container once that the idle timeout has elapsed
						Message sessionTimeoutMessage = Message.obtain();
						sessionTimeoutMessage.what = 148;
						sessionTimeoutMessage.obj = 0;
						mainWindowContainer.taskHandler.sendMessage(sessionTimeoutMessage);
						timeoutSent = true;
					} else {
						try {
							Thread.sleep(SLEEP_INTERVAL_MS);
						} catch (Exception e) { }
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set on every exit from the loop, including after an exception has been printed.
		finished = true;
	}
}
