/*
 * Calls saveProductXml on the shared TelephoneGameInfo on its own thread, then always posts
 * message what=110, obj=0 to the given Handler once that call returns.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

public class TSaveFangTeGameProductThread extends Thread {
	private TelephoneGameInfo		telephoneGameInfo		= null;
	private Handler					handler				= null;

	public TSaveFangTeGameProductThread(Handler handler, TelephoneGameInfo telephoneGameInfo) {
		this.handler = handler;
		this.telephoneGameInfo = telephoneGameInfo;
	}

	public void run() {
		telephoneGameInfo.saveProductXml();

		Message fromMsg = Message.obtain();
		fromMsg.what = 110;
		fromMsg.obj = 0;
		handler.sendMessage(fromMsg);
	}
}
