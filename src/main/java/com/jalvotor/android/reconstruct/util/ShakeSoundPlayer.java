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
            mp.start();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
