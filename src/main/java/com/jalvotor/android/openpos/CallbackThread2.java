/*
 * Runs one save operation on a separate thread and then reports to a Handler. Each constructor
 * stores only its own task, so at most one of the three save calls runs per instance.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

public class CallbackThread2 extends Thread{
	private Handler resultHandler;
	private InputGameStoreInfoWindow firstTask;
	private InputQbStoreInfoWindow secondTask;
	private TelephoneQbWindow thirdTask;
	
	public CallbackThread2(Handler handler,InputGameStoreInfoWindow task){
		resultHandler = handler;
		firstTask = task;
	}
	
	public CallbackThread2(Handler handler,InputQbStoreInfoWindow task){
		resultHandler = handler;
		secondTask = task;
	}
	
	public CallbackThread2(Handler handler,TelephoneQbWindow task){
		resultHandler = handler;
		thirdTask = task;
	}
	
	@Override
	public void run() {
		if (firstTask != null){
			firstTask.saveGameProducts();
		}
		if (secondTask != null){
			secondTask.saveProductCache();
		}
		if (thirdTask != null){
			thirdTask.saveProductCache();
		}
		// The message is sent only after the save call returns, with what 110 and obj 0, so the
		// receiving Handler learns that saving has finished.
		Message msg = Message.obtain();
		msg.what = 110;
		msg.obj = 0;
		resultHandler.sendMessage(msg);
	}
	
}
