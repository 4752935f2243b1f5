/*
 * Listens to the keypad fade-out; the layout is set to GONE only when the animation ends, so the
 * keypad stays drawn while it fades, and then its animation is cleared.
 */
package com.jalvotor.android.openpos.remaining;

import android.view.View;
import android.view.animation.Animation;

class KeyPadFadeOutListener implements android.view.animation.Animation.AnimationListener {

	final PinPadWindow window;

	KeyPadFadeOutListener(PinPadWindow window) {
		super();
		this.window = window;
	}

	public void onAnimationEnd(Animation animation) {
		window.keyPadLayout.setVisibility(View.GONE);
		window.keyPadLayout.clearAnimation();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}

}
