package com.jalvotor.android.openpos;

import android.view.animation.Animation;
import android.widget.TextView;

/** Ends the "+1/-1" fly: the flying text is taken off the root layout and clicks are taken again. */
class FlyAnimationListener implements Animation.AnimationListener {
	final ShoppingCartWindow2 owner;
	final TextView flyingText;

	FlyAnimationListener(ShoppingCartWindow2 owner, TextView flyingText) {
		this.owner = owner;
		this.flyingText = flyingText;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.animating = false;
		owner.rootLayout.removeView(flyingText);
	}
}
