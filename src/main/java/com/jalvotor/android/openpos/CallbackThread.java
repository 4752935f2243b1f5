/*
 * Runs a product XML parse on a background thread and then notifies a handler. Each constructor
 * sets only one of the two windows, so only that window's parseProductXml runs before message 18
 * is posted.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

/*
 * 在线程中解析商品XML，完成后通知Handler
 */
public class CallbackThread extends Thread {
	
	private Handler handler;
	private InputGameStoreInfoWindow gameStoreInfoWindow;
	private InputQbStoreInfoWindow qbStoreInfoWindow; 
	
	public CallbackThread(Handler handler, InputGameStoreInfoWindow gameStoreInfoWindow) {
		this.handler = handler;
		this.gameStoreInfoWindow = gameStoreInfoWindow;
	}
	
	public CallbackThread(Handler handler, InputQbStoreInfoWindow qbStoreInfoWindow) {
		this.handler = handler;
		this.qbStoreInfoWindow = qbStoreInfoWindow;
	}
	
	public void run() {
		if(gameStoreInfoWindow != null){
			gameStoreInfoWindow.parseProductXml();
		}
		
		if(qbStoreInfoWindow != null){
		    qbStoreInfoWindow.parseProductXml();
		}
		
		// The message is sent only after parsing returns, so the handler receives it once the
		// parsed data is in place.
		Message msg = Message.obtain();
		msg.what = 18;

		msg.obj = 0;
		handler.sendMessage(msg);
	}
}
