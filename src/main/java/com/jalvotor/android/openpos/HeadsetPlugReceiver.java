/*
 * Tracks the headset jack where the card reader plugs in. On plug-in (state extra 1) it marks the
 * reader present, initializes it unless its version is 150, and posts message 45. Any other state
 * counts as removal, which resets the current device to -1, posts 46 and stops pending reader I/O.
 */
package com.jalvotor.android.openpos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

class HeadsetPlugReceiver extends BroadcastReceiver {
	final MainWindowContainer container;
	HeadsetPlugReceiver(MainWindowContainer container){
		this.container = container;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
			// A missing state extra defaults to 0 and is handled as a removal.
			if (intent.getIntExtra("state", 0) == 1) { // 耳机插入
				Log.d("readWriteDataLock", "ACTION_HEADSET_PLUG_IN");
				container.device.bCardReaderPlugin = true;
				if (container.device.nLeShuaDeviceVersion != 150) {
				    container.initDevice();
				}
				Message msg = new Message();
				msg.what = 45;

				msg.obj = 0;
				container.taskHandler.sendMessage(msg);
			} else { // 耳机拔出
				Log.d("readWriteDataLock", "ACTION_HEADSET_PLUG_OUT");
				container.device.bCardReaderPlugin = false;
				container.device.currentDevice = -1; // the reader is out: 79 may switch to another
				Message msg = new Message();
				msg.what = 46;
				msg.obj = 0;
				container.taskHandler.sendMessage(msg);
			
				container.device.stateInitialized = false;
				container.device.stopSendDataByIxdevoReaderWriterManager();
				container.device.stopReadOneCardID();
			}
		}
	}
}
