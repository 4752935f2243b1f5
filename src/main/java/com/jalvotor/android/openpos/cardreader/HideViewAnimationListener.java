/*
 * When an animation on the owner's keyboard view ends, this listener sets the view GONE and then
 * detaches the animation. The view therefore leaves layout only after the animation has played.
 * Start and repeat events are ignored.
 */
package com.jalvotor.android.openpos.cardreader;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener implements Animation.AnimationListener {
    final KeyboardLayoutWindow owner;

    HideViewAnimationListener(KeyboardLayoutWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.keyboardView.setVisibility(View.GONE);
        owner.keyboardView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
