/*
 * Runs on the handler given to CollectedShopsAdapter; a message with what 10 toggles the collected
 * state of the shop whose index is in arg1, and other messages are ignored.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class CollectedShopsHandler extends Handler {
	final CollectedShopsWindow owner;
	
	CollectedShopsHandler(CollectedShopsWindow collectedshopswindow) {
       super();
       owner = collectedshopswindow;
   }

	@Override
	public void handleMessage(Message msg) {
		int seq = -1;
		switch (msg.what) {
			case 10:
				seq = msg.arg1;
				owner.toggleCollect(seq);
				break;
		}
	}
}
