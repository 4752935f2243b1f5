/*
 * Drives the NFC compatibility check. Message 0 uploads the device log directly on Wi-Fi;
 * otherwise it shows a dialog about mobile data whose choice goes to NfcDialogResultHandler. Any
 * other message backs out when compatFailed is set.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.reconstruct.util.NetworkUtil;
import com.jalvotor.android.widget.CommonChooseDialog;

class NfcCompatDialogHandler extends Handler {
	final MainWindowContainer container;
	NfcCompatDialogHandler(MainWindowContainer container){
		this.container = container;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (NetworkUtil.isWifiEnabled2(container)) {
				container.uploadDeviceLog();
			} else {
				container.compatDialog = new CommonChooseDialog(container.mainContainer, R.style.commonDialog,
						R.layout.choose_dialig_with_title, new NfcDialogResultHandler(this), "提示",
						"因手机兼容性识别需产生流量，请确认采用Wifi连接识别，如需继续识别，请点击“确定”按钮。", "取消", "确定");
				((CommonChooseDialog) container.compatDialog).setGravityLeft();
				container.compatDialog.show();
			}

		} else {
			// Back is handled only when compatFailed is set; otherwise the message is ignored.
			if (container.compatFailed) {
				container.handleBackKey();
			}
		}
	}
}
