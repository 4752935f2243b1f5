/*
 * Worker thread that sends a countdown of 3, 2, 1, 0 to the handler, each after a 300 ms sleep,
 * about 1.2 s in all. An interrupt ends it early.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

public class UpdateProgressUITread extends Thread {
	private Handler changeUIHandler;

	public UpdateProgressUITread(Handler handler) {
		this.changeUIHandler = handler;
	}

	public void run() {
		int i = 3;
		while (i >= 0) {
			if (Thread.currentThread().isInterrupted()) {
				break;
			}
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				break;
			}
			Message m = changeUIHandler.obtainMessage();
			m.obj = i;
			changeUIHandler.sendMessage(m);
			i--;
		}
	}

}
