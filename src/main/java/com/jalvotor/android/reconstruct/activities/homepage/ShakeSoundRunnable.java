/*
 * Plays the raw shake sound once through a new MediaPlayer created on the activity, and releases
 * the player when playback completes.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.media.MediaPlayer;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.AppLog;

class ShakeSoundRunnable implements Runnable {

	ShakeSoundRunnable(CommonWebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			// If create fails and returns null, the next call throws, and the catch below prints
			// and logs the error instead of letting it propagate.
			MediaPlayer player = MediaPlayer.create(activity,R.raw.shakesound);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.start();
			AppLog.debug(activity.logTag, "playing music"); 
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.debug(activity.logTag, e.toString()); 
		}
	}
	
	final CommonWebViewActivity activity;

}
