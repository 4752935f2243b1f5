/*
 * Runs one store-order query off the caller's thread and posts its integer result to a Handler.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.ixdevo.android.leshua.Device;

public class QueryAlipayStoreOrderThread extends Thread {
	
	private Device device;
	private Handler handler; 
	private String url;
	
	public QueryAlipayStoreOrderThread(Device device, Handler handler, String url) {
		this.device = device;
		this.handler = handler;
		this.url = url;
	}
	
	/**
	 * Blocks on the device query, then sends what=67 with the result boxed as an Integer in obj.
	 */
	public void run() {
		int ret = device.queryAlipayStoreOrder(url);
		Message msg = Message.obtain();
		msg.what = 67;
		msg.obj = ret;
		handler.sendMessage(msg);
	}
}
