/*
 * Any message, whatever its what or contents, sets the device's bHaveShowConnectErrorWindow flag
 * back to false.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.reconstruct.PosApplication;

final class ConnectErrorResetHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		PosApplication.getInstance().getDevice().bHaveShowConnectErrorWindow = false;
	}
}
