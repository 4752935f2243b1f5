/*
 * Handler that accepts every message and discards it without effect.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

final class EmptyHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		// do nothing
	}
}
