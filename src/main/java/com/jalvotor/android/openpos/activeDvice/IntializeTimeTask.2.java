package com.jalvotor.android.openpos.activeDvice;

import android.os.Message;

import com.jalvotor.android.phone.LogUtil;

import java.util.TimerTask;

/**
 * One-shot timeout. The UI work goes through the owner's handler instead of running on the timer
 * thread.
 */
class IntializeTimeTask extends TimerTask {
	
	final ActiveDevice2 owner;

	IntializeTimeTask(final ActiveDevice2 activeDevice2) {
		owner = activeDevice2;
	}

	/**
	 * Every cancel, including the one from cleanTimer, also closes the owner's dialogs. It always
	 * reports true.
	 */
	public boolean cancel() {
		owner.closeProgressDialog();
		if (owner.mConectDialog != null
				&& owner.mainWindowContainer != null
				&& !owner.mainWindowContainer.isFinishing()) {
			owner.mConectDialog.dismiss();
			owner.mConectDialog = null;
		}
		LogUtil.dLong("Activited mIntializeTimeTask cancel");
		return true;
	}

	public void run() {
		Message localMessage = new Message();
		// 1 matches ActiveDevice2.INIT_TIME_OVER.
		localMessage.what = 1;
		owner.mTimeHandler.sendMessage(localMessage);
	}
}
