package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.widget.CommonChooseDialog;

import java.io.File;

/**
 * Result of sending the 2.0 reader's adaptation recording (command 209): the server has it, so
 * the local copy goes. With showResult the user reads the answer; closing it leaves a reading
 * window whose adaptation failed (ResumeHandler).
 */
class ReaderUploadHandler extends Handler {
	final MainWindowContainer container;
	final boolean showResult;
	ReaderUploadHandler(MainWindowContainer container, boolean showResult){
		this.container = container;
		this.showResult = showResult;
	}
	@Override
	public void handleMessage(Message msg) {
		int result = (Integer) msg.obj;
		// The log stays (emptied before the next adaptation): IxdevoReaderWriterManager holds it open.
		if (result == 0 && !container.device.devcie2UploadFilePath.equals(MainWindowContainer.readerLog())) {
			new File(container.device.devcie2UploadFilePath).delete();
		}
		if (showResult) {
			container.dismissLoading();
			String text = result == 0 ? "适配记录已上传，感谢您的反馈。" : result == -999 ? container.getString(R.string.net_connect_fail) : container.device.error_msg;
			container.compatDialog = new CommonChooseDialog(container, R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button,
					new ResumeHandler(container), "提示", text, container.getString(R.string.ok_text), null);
			container.compatDialog.show();
		}
	}
}
