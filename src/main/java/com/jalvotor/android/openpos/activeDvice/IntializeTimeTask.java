/*
 * Fires the activation timeout for ActiveDeviceME10, and when cancelled also clears that window's
 * dialogs.
 */
package com.jalvotor.android.openpos.activeDvice;

import android.os.Message;

import com.jalvotor.android.phone.LogUtil;

import java.util.TimerTask;

class IntializeTimeTask extends TimerTask {
	final ActiveDeviceME10 outer;

	IntializeTimeTask(ActiveDeviceME10 me) {
		super();
		outer = me;
	}

	public void run() {

		Message msg = new Message();
		msg.what = 1;
		// what 1 matches INIT_TIME_OVER, which posts the timeout to the window's handler thread.
		outer.mTimeHandler.sendMessage(msg);
	}

	@Override
	public boolean cancel() {
		super.cancel();
		outer.closeProgressDialog();
		if (outer.mConectDialog != null && outer.mainWindowContainer != null
				&& !outer.mainWindowContainer.isFinishing()) {
			outer.mConectDialog.dismiss();
			outer.mConectDialog = null;
		}

		LogUtil.dLong("Activited mIntializeTimeTask cancel");
		// Always reports true, whatever super.cancel() returned.
		return true;
	}

}
