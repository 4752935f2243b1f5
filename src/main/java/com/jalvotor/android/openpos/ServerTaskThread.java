/*
 * Runs TelephoneGameWindow.parseProductXml on its own thread, then sends the handler a message
 * with what 18 and obj 0; an exception from the parse ends the thread without sending it.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

public class ServerTaskThread extends Thread{
	private Handler handler;
	private TelephoneGameWindow task;

	public ServerTaskThread(Handler _handler,TelephoneGameWindow _task){
		this.handler = _handler;
		this.task = _task;
	}
	
	public void run(){
		task.parseProductXml();

		Message message = Message.obtain();
		message.what = 18;
	
		message.obj = 0;
		handler.sendMessage(message);  
	}
	
}
