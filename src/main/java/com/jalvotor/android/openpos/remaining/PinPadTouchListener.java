/*
 * Reopens the keypad, fading it in, when the PIN field is touched while the keypad is hidden.
 * Because it returns true, every touch is consumed, so the field's own touch handling never runs.
 */
package com.jalvotor.android.openpos.remaining;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

class PinPadTouchListener implements android.view.View.OnTouchListener {

	final PinPadWindow window;

	PinPadTouchListener(PinPadWindow window) {
		super();
		this.window = window;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (window.keyPadLayout.getVisibility() == View.GONE) {
			window.keyPadLayout.setVisibility(View.VISIBLE);
			if (!Build.MODEL.equals("")) {				
				window.keyPadLayout.startAnimation(window.fadeInAnimation);
			}
		}
		return true;
	}

}
