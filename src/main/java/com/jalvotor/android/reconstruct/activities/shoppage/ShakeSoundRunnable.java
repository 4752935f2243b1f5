/*
 * Plays the shakesound raw resource once in the context of the given activity, creating a new
 * MediaPlayer on each run and releasing it when playback completes.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import android.media.MediaPlayer;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.AppLog;

class ShakeSoundRunnable implements Runnable {
    final StoreBeaconBaseActivity activity;

    ShakeSoundRunnable(StoreBeaconBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // MediaPlayer.create returns null when the sound cannot be prepared, so that failure
        // surfaces as an exception that is printed and logged instead of reaching the caller.
        try {
            MediaPlayer player = MediaPlayer.create(activity, R.raw.shakesound);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.debug("StoreBeaconBaseActivity", e.toString());
        }
    }

}
