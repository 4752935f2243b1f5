/*
 * Handles confirm dialog messages. Code 3 shows a server busy dialog asking the user to check the
 * information above. Every other code dismisses the confirm dialog if it is open and clears the
 * reference, so it is not dismissed twice.
 */
package com.jalvotor.android.openpos.transferCenter;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.CommonUtils;

class ProgressHandler extends Handler {

	final CardTransferInfoWindow outter;
	ProgressHandler(CardTransferInfoWindow a){
	    this.outter = a;
	}
	
	@Override
	public void handleMessage(Message msg) {
	    if (msg.what == 1) {
		if (this.outter.confirmDialog != null) {
		    this.outter.confirmDialog.dismiss();
		    this.outter.confirmDialog = null;
		}
	    } else if (msg.what == 3) {
		CommonUtils.showServerBusyDialog(this.outter.mainWindowContainer, "请先核对以上信息准确无误!");
	    } else {
		if (this.outter.confirmDialog != null) {
		    this.outter.confirmDialog.dismiss();
		    this.outter.confirmDialog = null;
		}
	    }
	}

}
