/*
 * Listens to the keypad fade-in; when the animation ends it clears the animation from the keypad
 * layout, which stays visible where it is.
 */
package com.jalvotor.android.openpos.remaining;

import android.view.animation.Animation;

class KeyPadFadeInListener implements android.view.animation.Animation.AnimationListener {

	final PinPadWindow window;

	KeyPadFadeInListener(PinPadWindow window) {
		super();
		this.window = window;
	}

	public void onAnimationEnd(Animation animation) {
		window.keyPadLayout.clearAnimation();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}

}
