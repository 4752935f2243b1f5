/*
 * Drives the mobile recharge choice panel's fade-in. While the animation runs, the transparent
 * overlay is visible and the choice trigger button is disabled. When it ends, the panel's
 * animation is cleared, the overlay is hidden and subContentIndex is set to 1.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.view.animation.Animation;

class ChoiceFadeInListener implements Animation.AnimationListener {
	final MobileRechargeWindow window;

	ChoiceFadeInListener(MobileRechargeWindow window) {
		this.window = window;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		window.choiceLayout.clearAnimation();
		window.subContentIndex = 1;
		window.transparentWindow.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		window.transparentWindow.setVisibility(View.VISIBLE);
		window.choiceTriggerButton.setEnabled(false);
	}
}
