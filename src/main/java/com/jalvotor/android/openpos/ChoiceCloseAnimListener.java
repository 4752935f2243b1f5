/*
 * Reacts to the filter panel's closing animation. When it starts, the list content and the
 * transparent layer become visible. When it ends, the panel and the layer are hidden and
 * subContentIndex goes back to 0.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.view.animation.Animation;

class ChoiceCloseAnimListener implements Animation.AnimationListener {
    final MachListWindow owner;

    ChoiceCloseAnimListener(MachListWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.contentLayout.setVisibility(View.VISIBLE);
        owner.transparentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.subContentIndex = 0;
        owner.choiceItemLayout.setVisibility(View.GONE);
        owner.transparentLayout.setVisibility(View.GONE);
    }
}
