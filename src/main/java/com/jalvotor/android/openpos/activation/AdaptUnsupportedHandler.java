/*
 * Reacts to message 0x01, when the reader was not recognised: it cancels the owner's tasks, closes
 * its dialogs, stops data sending and opens a 取消/快速适配 prompt. That prompt's choice goes to
 * AdaptCheckVersionHandler and its back key to AdaptCancelKeyListener.
 */
package com.jalvotor.android.openpos.activation;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.CommonChooseDialog;

class AdaptUnsupportedHandler extends Handler{
		final ActiveDevice2Window owner;
		
		AdaptUnsupportedHandler(ActiveDevice2Window win){
			super();
			owner = win;
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x01:
				// Tasks and the progress dialog are closed first so no pending timeout or progress
				// update acts on the prompt built below.
				owner.cancelTasks();
				owner.closeProgressDialog();
				if (owner.dialog != null && owner.mainWindowContainer != null
						&& !owner.mainWindowContainer.isFinishing()) {
					owner.dialog.dismiss();
					owner.dialog = null;
				}
				owner.device.stopSendDataByIxdevoReaderWriterManager();
				String msgText;
				// devicesSaveSever chooses the message text; both versions ask the user to check
				// the battery before adapting.
				if(owner.device.devicesSaveSever){
					msgText = "请首先确定刷卡器电量是否充足？若电量充足仍无法识别，请点击下方“刷卡器适配”按钮，进行刷卡器适配。";
				}else{
					msgText = "您的手机暂时不在支持的机型列表中，请首先确定刷卡器电量是否充足？若电量充足仍无法识别，请点击下方“快速适配”按钮，进行刷卡器适配。";
				}
				owner.dialog = new CommonChooseDialog(owner.mainWindowContainer,
						R.style.commonDialog, R.layout.common_choose_dialig,
						new AdaptCheckVersionHandler(this),
						null, null, msgText, null,
						"取消", "快速适配");
				owner.dialog.show();
				// The key listener is set after show(), on the same dialog instance kept in
				// owner.dialog.
				owner.dialog.setOnKeyListener(new AdaptCancelKeyListener(this));
				break;
			// Other what values are ignored.
			default:
				break;
			}
		}

}
