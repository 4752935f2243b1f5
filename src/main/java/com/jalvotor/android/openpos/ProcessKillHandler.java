/*
 * Kills the app's own process when a message with what 1 arrives; other messages are ignored.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

final class ProcessKillHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
