/*
 * Calls parseProductXml on the shared TelephoneGameInfo on its own thread, then always posts
 * message what=18, obj=0 to the given Handler once that call returns.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

public class TParseFangTeGameProductXmlThread extends Thread {
	private TelephoneGameInfo		telephoneGameInfo		= null;
	private Handler					handler				= null;

	public TParseFangTeGameProductXmlThread(Handler handler, TelephoneGameInfo telephoneGameInfo) {
		this.handler = handler;
		this.telephoneGameInfo = telephoneGameInfo;
	}

	public void run() {
		telephoneGameInfo.paseProductXml();

		Message fromMsg = Message.obtain();
		fromMsg.what = 18;
		fromMsg.obj = 0;
		handler.sendMessage(fromMsg);
	}
}
