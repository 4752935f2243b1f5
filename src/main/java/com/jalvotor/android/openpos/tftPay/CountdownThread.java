/*
 * Counts from 60 down to 0 on a background thread, posting each value to the owner's
 * changeUIHandler one second apart, which makes 61 messages over about a minute.
 */
package com.jalvotor.android.openpos.tftPay;

import android.os.Message;

class CountdownThread extends Thread {
	
	final TftInputCheckCodeThenPay owner;
	
	CountdownThread(TftInputCheckCodeThenPay owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		int i = 60;
		while(i >= 0){
			Message msg = owner.changeUIHandler.obtainMessage();
			msg.obj = i;
			owner.changeUIHandler.sendMessage(msg);
			// An interrupt from the owner ends the loop early, so a replaced countdown stops
			// posting.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				break;
			}
			i--;
		}
	}
	
}
