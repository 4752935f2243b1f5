/*
 * On the system's audio-becoming-noisy broadcast, marks the card reader unplugged, posts message
 * 46 with result 0 to the container's task handler, then resets the device state and stops its
 * data sending and card-ID reading.
 */
package com.jalvotor.android.openpos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Message;
import android.util.Log;

class AudioNoisyReceiver extends BroadcastReceiver {
	final MainWindowContainer container;
	AudioNoisyReceiver(MainWindowContainer container){
		this.container = container;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) { // 耳机拔出
			Log.d("readWriteDataLock", "ACTION_AUDIO_BECOMING_NOISY");
			container.device.bCardReaderPlugin = false;
			Message msg = new Message();
			msg.what = 46;
			msg.obj = 0;
			container.taskHandler.sendMessage(msg);
			// Cleared so that a later message 45 lets CommandResultHandler run initDevice again.
			container.device.stateInitialized = false;
			container.device.stopSendDataByIxdevoReaderWriterManager();
			container.device.stopReadOneCardID();
		}		
	}

}
