/*
 * Worker thread that sends count, count-1 and so on down to 0 to the handler, one value per second
 * in msg.obj; for count 5 that is six messages.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

public class UpdateUIThread extends Thread {
	private Handler handler;
	private int count;
	private volatile boolean continueRun;
	private boolean exited;

	public UpdateUIThread(int count, Handler handler) {
		this.count = count;
		this.handler = handler;
		continueRun = true;
		exited = false;
	}

	public void exit() {
		continueRun = false;
	}

	public void run() {
		int remaining = count;
		// exit() only clears continueRun, so the loop stops at its next check, after the current
		// sleep.
		while (remaining >= 0) {
			if (!continueRun) {
				break;
			}

			Message msg = handler.obtainMessage();
			msg.obj = Integer.valueOf(remaining);
			handler.sendMessage(msg);
			remaining--;

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}

		exited = true;
	}

	public void waitExit() {
	}
}
