/*
 * Handles the ME10 connect timeout: it cancels the timer, clears any open dialog and shows a retry
 * dialog with cancel and confirm buttons. Button results go to CardReadFailDialogHandler, and the
 * back key goes to CardReadFailKeyListener.
 */
package com.jalvotor.android.openpos.activation;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.CommonChooseDialog;

class Me10CardReadFailHandler extends Handler {
	final ActiveDeviceMe10Window owner;
	Me10CardReadFailHandler(ActiveDeviceMe10Window activeDeviceMe10Window) {
		owner=activeDeviceMe10Window;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// what 1 is the MSG_TIMEOUT posted by Me10ConnectTimeoutTask; other values are ignored.
		case 1:
			// Cancelling the timer first means no second timeout can follow. The task's cancel
			// also dismisses the connecting dialog, so the dismiss below handles any dialog that
			// remains.
			owner.cancelTimers();
			owner.closeProgressDialog();
			if (owner.dialog != null
					&& owner.mainWindowContainer != null
					&& !owner.mainWindowContainer.isFinishing()) {
				owner.dialog.dismiss();
				owner.dialog = null;
			}
			owner.dialog = new CommonChooseDialog(
					owner.mainWindowContainer,
					R.style.commonDialog,
					R.layout.common_choose_dialig,
					new CardReadFailDialogHandler(this), null, null,
					"读卡器识别失败，请重新拔插后再试。", null, "取消", "确定");
			owner.dialog.show();
			// The key listener is set after show, and it sends the back key to dismissAndRelease
			// so the reader is freed.
			owner.dialog
					.setOnKeyListener(new CardReadFailKeyListener(this));
			break;
		default:
			break;
		}
	}
}
