package com.jalvotor.android.openpos;

import android.view.animation.Animation;

/** Ends the sold-out shake: the cart list takes clicks again. */
class ShakeAnimationListener implements Animation.AnimationListener {
	final ShoppingCartWindow2 owner;

	ShakeAnimationListener(ShoppingCartWindow2 owner) {
		this.owner = owner;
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
	}
}
