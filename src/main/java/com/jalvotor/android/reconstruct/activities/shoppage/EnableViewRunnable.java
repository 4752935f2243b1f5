package com.jalvotor.android.reconstruct.activities.shoppage;

import android.view.View;

/**
 * Turns back on the view that GoodsAdapter disabled on a click. Each click gets its own runnable,
 * so a second click within the delay does not leave the first view disabled.
 */
class EnableViewRunnable implements Runnable {
    final View view;

    EnableViewRunnable(View view) {
        this.view = view;
    }
    @Override
    public void run() {
        view.setEnabled(true);
    }

}
