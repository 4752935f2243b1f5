/*
 * Calls movie.paseCityXml on a background thread and, once it returns, posts message 84 with obj 0
 * to the given handler.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

/**
 * 在线程中解析城市XML，完成后通知Handler
 */
public class CityXmlThread extends Thread{
	private Handler handler;
	private WebViewMovie movie;
	
	public CityXmlThread(Handler handler,WebViewMovie movie){
		this.handler = handler;
		this.movie = movie;
	}
	
	public void run(){
		movie.paseCityXml();
		Message msg = Message.obtain();
		msg.what = 84;
		msg.obj = 0;
		handler.sendMessage(msg);
	}
}
