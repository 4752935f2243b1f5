/*
 * Receives the ME10 reader thread's results. A serial number (what 1) becomes the device ID and
 * starts activation command 172. A read failure (what -21) shows a one-button dialog asking to
 * reinsert the reader.
 */
package com.jalvotor.android.openpos.activation;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.CommandTask;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.CommonChooseDialog;

class Me10MessageHandler extends Handler {
	final ActiveDeviceMe10Window owner;
	Me10MessageHandler(ActiveDeviceMe10Window activeDeviceMe10Window) {
		owner=activeDeviceMe10Window;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// msg.obj carries the serial number as a String and is stored as device.deviceID for the
		// activation command.
		case 1:
			// Cancels the timeout before anything else, so a late timeout cannot put up the
			// failure dialog during activation.
			owner.cancelTimers();
			if(owner.dialog!=null)
				owner.dialog.dismiss();
			owner.device.deviceID=(String)msg.obj;
			
			// The reader is released before command 172 starts, so the read thread is down while
			// activation runs.
			owner.releaseReader();
			new CommandTask(
					owner.device,
					owner.mainWindowContainer.taskHandler,
					172)
					.start();
			owner.cardStatusView.setImageResource(R.drawable.card_reader_me10_read_card);
			owner.showProgressDialog("提示", "正在激活,请稍候...");
			break;
		case -21:
			// This path does not release the reader or cancel the timer; Me10ErrorDialogHandler
			// only dismisses the dialog.
			owner.dialog = new CommonChooseDialog(
					owner.mainWindowContainer,
					R.style.commonDialog,
					R.layout.choose_dialig_with_title_of_one_button,
					new Me10ErrorDialogHandler(this), null,
					null, "获取乐刷2.5设备失败，请重新插入", null, null, null);
			owner.dialog.show();
			break;
		default:
			break;
		}
	}
}
