/*
 * Posts seconds, seconds-1, ..., 0 to the handler one second apart, with the first post sent
 * immediately. cancel() from another thread clears the volatile running flag, which is checked
 * before each post. For example, seconds = 3 sends 3, 2, 1, 0 unless the countdown is cancelled.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

public class TimedCountdownThread extends Thread {

	private Handler handler;
	private int seconds;
	
	private volatile boolean running;
	private boolean finished;
	
	public TimedCountdownThread(int seconds, Handler handler) {
		this.seconds = seconds;
		this.handler = handler;
		running = true;
		finished = false;
	}
	
	public void cancel() {
		running = false;
	}
	
	public void onFinished() {
	}
	
	@Override
	public void run() {
		for (int i = seconds; i >= 0 && running; i--) {
			Message msg = handler.obtainMessage();
			msg.obj = i;
			handler.sendMessage(msg);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}
		
		finished = true;
	}
}
