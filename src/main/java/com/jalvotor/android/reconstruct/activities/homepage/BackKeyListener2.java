/*
 * Sends the hardware back key to the owning fragment's web view, so a back press steps back
 * through its page history while there is any.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener2 implements View.OnKeyListener {

    private final ServiceFragment owner;

    BackKeyListener2(ServiceFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isConsumed = false;
        // Only ACTION_DOWN counts, so one press moves back one page; returning false leaves the
        // key to other handlers.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && owner.webView.canGoBack()) {
            owner.webView.goBack();
            isConsumed = true;
        }
        return isConsumed;
    }
}
