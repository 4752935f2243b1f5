/*
 * Runs a product XML parse off the UI thread, then posts message 18 with obj 0 to the given
 * handler. Each constructor sets only one of the two store-info objects, so run parses just that
 * one before signalling completion.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

public class ParseFangTeGameProductXmlThread extends Thread{
	private Handler handler;
	private InputQBStoreInfo inputQBStoreInfo;
	private InputFangTeGameStoreInfo inputFangTeGameStoreInfo;
	
	public ParseFangTeGameProductXmlThread(Handler handler, InputFangTeGameStoreInfo inputFangTeGameStoreInfo){
		this.handler = handler;
		this.inputFangTeGameStoreInfo = inputFangTeGameStoreInfo;
	}
	
	public ParseFangTeGameProductXmlThread(Handler handler, InputQBStoreInfo inputQBStoreInfo){
		this.handler = handler;
		this.inputQBStoreInfo = inputQBStoreInfo;
	}
	
	@Override
	public void run() {
		
		if (this.inputFangTeGameStoreInfo != null) {
			this.inputFangTeGameStoreInfo.paseProductXml();
		}
		if(this.inputQBStoreInfo != null) {
			this.inputQBStoreInfo.paseProductXml();
		}
		
		Message m = null;
		m = Message.obtain();
		m.what = 18;
		m.obj = 0;
		handler.sendMessage(m);
	}
}
