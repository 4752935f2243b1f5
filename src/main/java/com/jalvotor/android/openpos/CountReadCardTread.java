/*
 * Counts down with 301 one-second sleeps (count 300 down to 0). Unless exit() stops it first, it
 * then posts what 51 with obj 0. waitExit() polls every millisecond until run() has finished.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

public class CountReadCardTread extends Thread{
	private Handler handler;
	private volatile boolean continueRun=true;
	private volatile boolean exited=false;
	public CountReadCardTread(Handler handler){
		this.handler=handler;
	}
	public void exit(){
		this.continueRun=false;
	}
	@Override
	public void run() {
		int count=300;
		while(count>=0&&continueRun){
			try{
				Thread.sleep(1000);
			}catch(Exception e){}
			count--;
		}
		// only a full countdown reports the read-card timeout
		if(count<=0){
			Message msg = new Message();
			msg.what=51;
            msg.obj=0;
			handler.sendMessage(msg);
		}
		exited=true;
	}
	public void waitExit(){
		while(!exited){
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
			}
		}
	}
}
