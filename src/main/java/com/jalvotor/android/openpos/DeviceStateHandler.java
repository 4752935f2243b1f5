/*
 * Handles reader-volume and re-init messages: 1001 and 1002 step the reader volume up or down,
 * 1003 sets readerVolume to -1 before initDevice, and 10013 only re-initializes.
 */
package com.jalvotor.android.openpos;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

class DeviceStateHandler extends Handler {
	final MainWindowContainer container;
	DeviceStateHandler(MainWindowContainer container){
		this.container = container;
	}
	@Override
	public void handleMessage(Message msg) {
		// obj must be a non-null Integer, or the cast throws before any case runs.
		final int errorCode = (Integer) msg.obj;
		switch (msg.what) {
		case 1001: {
			container.adjustReaderVolume(AudioManager.ADJUST_RAISE);
			break;
		}
		case 1002: {
			container.adjustReaderVolume(AudioManager.ADJUST_LOWER);
			break;
		}
		case 1003: { // the initial system volume: the maximum again
			container.readerVolume = -1;
			container.initDevice();
			break;
		}
		case 10013: {
			container.initDevice();
			break;
		}
		default:
			break;
		}
	}
}
