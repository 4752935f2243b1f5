/*
 * Keeps a controller reference but adds no message handling of its own.
 */
package com.jalvotor.android.openpos.cardreader;

import android.os.Handler;

class EmptyHandler extends Handler {
	final CardReaderTab controller;
	
	EmptyHandler(CardReaderTab controller) {
		this.controller = controller;
	}
}
