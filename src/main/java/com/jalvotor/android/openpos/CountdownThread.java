/*
 * Posts 3, 2, 1 and 0 as Message.obj to the handler, each one after a 300 ms sleep; interrupting
 * the thread ends the countdown early.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

public class CountdownThread extends Thread {

	private Handler handler;
	
	public CountdownThread(Handler handler) {
		this.handler = handler;
	}
	
	@Override
	public void run() {
		for (int i = 3; i >= 0; i--) {
			if (Thread.currentThread().isInterrupted()) {
				break;
			}
			try {
	            Thread.sleep(300);
	        } catch (InterruptedException e) {
	            return;
	        }
			Message msg = handler.obtainMessage();
			msg.obj = i;
			handler.sendMessage(msg);
		}
	}
}
