/*
 * Animation listener that clears the animation from the owner's keyboard view when it ends. Start
 * and repeat events are ignored.
 */
package com.jalvotor.android.openpos.cardreader;

import android.view.animation.Animation;

class ClearAnimationListener implements Animation.AnimationListener {
    final KeyboardLayoutWindow owner;

    ClearAnimationListener(KeyboardLayoutWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.keyboardView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
