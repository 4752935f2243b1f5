package com.jalvotor.android.openpos;

import android.view.View;

/**
 * When the envelope list changes its layout (a group opened or closed), page view 2 is redrawn
 * through the window's dataHandler, as a group click does.
 */
class EnvelopLayoutChangeListener implements View.OnLayoutChangeListener {
	final CardBagWindow owner;

	EnvelopLayoutChangeListener(CardBagWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if (bottom - top != oldBottom - oldTop && owner.dataHandler != null) {
			owner.dataHandler.sendEmptyMessage(1);
		}
	}
}
