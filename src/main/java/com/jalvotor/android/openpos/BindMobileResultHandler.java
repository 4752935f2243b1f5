/*
 * Handles the message sent by the bind-success dialog by switching the owning window's container
 * to window state 98.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class BindMobileResultHandler extends Handler

{

	final ChangeBindMobileWindow	window;



	BindMobileResultHandler(ChangeBindMobileWindow window)

	{

		this.window = window;

	}



	@Override
	public void handleMessage(Message msg)

	{

		window.mainWindowContainer.changeToWindowState(98, false);

	}

}
