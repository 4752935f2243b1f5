/*
 * Calls saveProductCache on its own thread and, once it returns, sends the handler a message with
 * what 110 and obj 0; an exception skips the message.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

public class ServerTaskThreadAlt extends Thread{
	private Handler handler;
	private TelephoneGameWindow task;

	public ServerTaskThreadAlt(Handler _handler,TelephoneGameWindow _task){
		this.handler = _handler;
		this.task = _task;
	}
	
	public void run(){
		task.saveProductCache();

		Message message = Message.obtain();
		message.what = 110;
	
		message.obj = 0;
		handler.sendMessage(message);  
	}
	
}
