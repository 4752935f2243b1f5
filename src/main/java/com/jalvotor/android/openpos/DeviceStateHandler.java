package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class DeviceStateHandler extends Handler {
	final MainWindowContainer container;
	DeviceStateHandler(MainWindowContainer container){
		this.container = container;
	}
	@Override
	public void handleMessage(Message msg) {
		final int errorCode = (Integer) msg.obj;
		switch (msg.what) {
		case 10013: {
			container.initDevice();
			break;
		}
		default:
			break;
		}
	}
}
