/*
 * Reacts to the filter panel's opening animation. The transparent layer shows while it runs. When
 * it ends, the list content is hidden, subContentIndex becomes 1 and the layer is hidden again.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.view.animation.Animation;

class ChoiceOpenAnimListener implements Animation.AnimationListener {
    final MachListWindow owner;

    ChoiceOpenAnimListener(MachListWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.transparentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.contentLayout.setVisibility(View.GONE);
        owner.subContentIndex = 1;
        owner.transparentLayout.setVisibility(View.GONE);
    }
}
