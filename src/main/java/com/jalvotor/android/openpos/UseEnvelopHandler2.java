/*
 * Handler for the face-use confirmation dialog: on message 1 it copies the item's envelope onto
 * the shared device, shows a loading dialog and starts command 247, which the detail window's
 * handleCommand passes to handleUseResult.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class UseEnvelopHandler2 extends Handler {
	final EnvelopDetailWindow2 owner;

	UseEnvelopHandler2(EnvelopDetailWindow2 window) {
		owner = window;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			//确认当面使用红包
			owner.device.PersonEnvelop = owner.device.personEnvelopNewsItem.getPersonEnvelop();
			owner.mainWindowContainer.showCancelableLoading(
					owner.mainWindowContainer.getString(R.string.deal_with_title),
					owner.mainWindowContainer.getString(R.string.deal_with_content));
			new CommandTask(owner.device, owner.mainWindowContainer.taskHandler,
					247).start();
			break;
		default:
			break;
		}

	}

}
