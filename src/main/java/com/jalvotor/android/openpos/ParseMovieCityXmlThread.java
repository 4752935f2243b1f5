/*
 * Runs WebViewMovie's city XML parse on a background thread, then posts message 84 with obj 0 to
 * the handler to report completion.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

public class ParseMovieCityXmlThread extends Thread {
	private Handler handler;
	private WebViewMovie webViewMovie;
	
	public ParseMovieCityXmlThread(Handler handler, WebViewMovie webViewMovie) {
		this.handler = handler;
		this.webViewMovie = webViewMovie;
	}

	@Override
	public void run() {
		webViewMovie.paseCityXml();
		
		Message m = Message.obtain();
		m.what = 84;
		m.obj = 0;
		handler.sendMessage(m);
	}

}
