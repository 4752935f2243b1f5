/*
 * Counts down about 300 seconds in one-second sleeps, then posts message 51 with obj 0 to the
 * handler; cancel stops the count early, and waitUntilDone blocks the caller until run has ended.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

public class CountdownThread2 extends Thread {
	private Handler handler;
	private volatile boolean running = true;
	private volatile boolean finished = false;

	public CountdownThread2(Handler handler) {
		super();
		this.handler = handler;
	}

	public void cancel() {
		running = false;
	}

	public void waitUntilDone() {
		// Polls every millisecond until run sets finished; interrupts are ignored.
		while (!finished) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
			}
		}
	}

	@Override
	public void run() {
		int second = 300;

		// The loop makes up to 301 passes (300 down to 0). A cancel seen while second is still
		// above zero skips the message.
		while (second>=0 ) {
			try {
				if (!running) {
					break;
				}

				sleep(1000);
			} catch (Exception e) {
			}
			second--;
		}

		// countdown ran out: notify the handler
		if (second<=0) {
			Message msg = new Message();
			msg.what = 51;
			msg.obj = 0;
			handler.sendMessage(msg);
			
		}
		finished = true;
	}
}
