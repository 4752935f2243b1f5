/*
 * Handles the choice from an earlier choose dialog. Choice 0 asks for the payment password in a
 * new dialog whose input goes to PasswordInputHandler2 and whose Back key goes to
 * BackKeyCloseListener. Any other choice restarts push pay.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.widget.CommonChooseDialog;

class PasswordDialogHandler extends Handler {
	final MainWindowContainer container;
	PasswordDialogHandler(MainWindowContainer container){
		this.container = container;
	}
	@Override
	public void handleMessage(Message msg) {
		if(msg.what ==0){
			// The old chooseDialog reference is dropped in both branches.
			container.chooseDialog = null;
			CommonChooseDialog dialogTip = new CommonChooseDialog(container, R.style.commonDialog,
					R.layout.choose_dialig_without_title_with_password_edittext, new PasswordInputHandler2(this), "提示",
					"为了您的卡包安全，请先输入您的支付密码:", "确认", "取消",true);
			dialogTip.setOnKeyListener(new BackKeyCloseListener(this));
			dialogTip.show();
		}else{
			container.chooseDialog = null;	
			container.startPushPay(container.device.leshuaSeverPushInfoItem);
		}
	}
}
