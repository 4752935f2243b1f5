/*
 * A Runnable that plays the shakesound raw resource once, using the context of its owning
 * BeaconManager.
 */
package com.jalvotor.android.reconstruct.util;

import android.media.MediaPlayer;

import com.jalvotor.android.openpos.R;

class ShakeSoundPlayer implements Runnable {

    final BeaconManager owner;

    ShakeSoundPlayer(BeaconManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // create() returns an already prepared player
            MediaPlayer mp = MediaPlayer.create(owner.context, R.raw.shakesound);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // Releasing on completion frees the player after playback. Any failure,
                    // including create returning null, lands in the catch and is only printed.
                    player.release();
                }
            });
            mp.start();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
