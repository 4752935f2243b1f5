/*
 * Acts on the use-envelope confirmation: on message code 1 it copies the envelope's record into
 * the shared device state, shows a cancelable loading dialog and starts command task 247, whose
 * outcome returns to EnvelopDetailWindow.onUseEnvelopResult; other codes are ignored.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class UseEnvelopHandler extends Handler {
	final EnvelopDetailWindow envelopWindow;

	UseEnvelopHandler(EnvelopDetailWindow envelopWindow) {
		this.envelopWindow = envelopWindow;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Set before the task starts because the task is constructed with the device object.
			envelopWindow.device.PersonEnvelop = envelopWindow.envelopItem.getPersonEnvelop();
			envelopWindow.mainWindowContainer.showCancelableLoading(
					envelopWindow.mainWindowContainer.getString(R.string.deal_with_title),
					envelopWindow.mainWindowContainer.getString(R.string.deal_with_content));
			CommandTask task = new CommandTask(envelopWindow.device,
					envelopWindow.mainWindowContainer.taskHandler, 247);
			task.start();
			break;

		default:
			break;
		}
	}
	
}
