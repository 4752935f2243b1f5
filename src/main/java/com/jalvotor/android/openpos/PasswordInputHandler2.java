/*
 * Processes the password dialog result. Code 0 restarts push pay. Code 1 carries the entered
 * password: if it is empty, push pay restarts and a warning is shown; otherwise it is stored as an
 * MD5 hex digest and command 155 runs on the thread pool, reporting to the task handler.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.reconstruct.util.ThreadPoolManager;

class PasswordInputHandler2 extends Handler {
	final PasswordDialogHandler parentHandler;
	PasswordInputHandler2(PasswordDialogHandler parentHandler){
		this.parentHandler = parentHandler;
	}
	@Override
	public void handleMessage(Message msg) {
		// Any leftover loading view is dismissed before each result, including unknown codes.
		parentHandler.container.dismissLoading();
		switch (msg.what) {
		case 0:
			parentHandler.container.startPushPay(parentHandler.container.device.leshuaSeverPushInfoItem);
			break;
		case 1:
			String pwd = (String) msg.obj;
			if(pwd == null || pwd.equals("")){
				parentHandler.container.startPushPay(parentHandler.container.device.leshuaSeverPushInfoItem);
				CommonUtils.showCommonDialog(parentHandler.container, "", "您输入的支付密码为空！");
			}
			else{
				parentHandler.container.device.strCardBagPassword = CommonUtils.md5Hex(pwd);
				parentHandler.container.showCancelableLoading(parentHandler.container.getString(R.string.commit_title),
						parentHandler.container.getString(R.string.commit_content));
				ThreadPoolManager.getExecutor().execute(
						new CommandTask(parentHandler.container.device, parentHandler.container.taskHandler, 155));
			}
			break;
		default:
			break;
		}
	}
}
