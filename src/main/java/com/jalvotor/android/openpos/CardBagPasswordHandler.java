/*
 * Handles the outcome of the card-bag payment password prompt. With what 0, msg.obj carries the
 * entered password; with what 1, queryPushPay is simply run again with the stored push info.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class CardBagPasswordHandler extends Handler {
	final MainWindowContainer owner;
	CardBagPasswordHandler(MainWindowContainer mainWindowContainer) {
		owner = mainWindowContainer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String passwordInput = (String) (msg.obj);
			// A null or empty password is not submitted: the push payment query runs again and a
			// dialog says the password is empty.
			if (passwordInput == null || passwordInput.equals("")) {
				owner.queryPushPay(owner.device.leshuaSeverPushInfoItem);
				CommonUtils.showCommonDialog(owner, "", "您输入的支付密码为空！");
			} else {
				// Only the MD5 hex digest of the password is kept on the device, not the raw text.
				owner.device.strCardBagPassword = CommonUtils
						.md5Hex(passwordInput);

				owner.showCancelableLoading(
						owner.getString(R.string.commit_title),
						owner.getString(R.string.commit_content));

				// Command 155 runs on the shared thread pool and reports to the container's
				// taskHandler.
				final CommandTask thread = new CommandTask(owner.device,
						owner.taskHandler, 155);
				com.jalvotor.android.reconstruct.util.ThreadPoolManager
						.getExecutor().execute(thread);
			}
			break;
		case 1:
			owner.queryPushPay(owner.device.leshuaSeverPushInfoItem);
			break;
		}
	}
}
