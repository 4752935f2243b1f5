/*
 * Turns progress and result messages from the version check into dialogs, using the shared
 * DeviceManageWindow state. Result codes 0, 1, 2 and 4 close the progress dialog, zero
 * volumeTestProgress and show the next dialog; codes 3 and 5 only advance the progress text. Code
 * 4 leaves checkVersion in place, so the full-adaptation choice it offers can reuse that check
 * through NormalCheckVersionHandler.
 */
package com.jalvotor.android.openpos.device;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.CommonChooseDialog;

class DeviceDialogHandler extends Handler {
    final DeviceManageWindow window;

    DeviceDialogHandler(final DeviceManageWindow deviceManageWindow) {
        window = deviceManageWindow;
    }


	@Override
	public void handleMessage(Message msg) {
		
		
		switch (msg.what) {
			case 0:
				if (window.progressDialog != null) {
					window.progressDialog.dismiss();
					window.progressDialog = null;
			
				}
				// The finishing check keeps a dialog from being dismissed while its activity is
				// going away.
				if (window.chooseDialog !=null && window.mainWindowContainer != null && !window.mainWindowContainer.isFinishing()) {
					window.chooseDialog.dismiss();
					window.chooseDialog = null;
				}
				
				// Resetting here makes the next run's percentage start from zero.
				window.volumeTestProgress = 0;
				window.chooseDialog =  new CommonChooseDialog(window.mainWindowContainer, R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button, new DismissDialogHandler(this), null, null, "适配成功", null, window.mainWindowContainer.getString(R.string.ok_text), null);
				window.chooseDialog.show();
					
			
				break;
			case 1: //刷适配失败
				if (window.progressDialog != null) {
					window.progressDialog.dismiss();
					window.progressDialog = null;
			
				}
				if (window.chooseDialog !=null && window.mainWindowContainer != null && !window.mainWindowContainer.isFinishing()) {
					window.chooseDialog.dismiss();
					window.chooseDialog = null;
				}
				
				window.volumeTestProgress = 0;
				window.mainWindowContainer.showAdaptFailDialog(false);
				break;
			case 2:
				if (window.progressDialog != null) {
					window.progressDialog.dismiss();
					window.progressDialog = null;
			
				}
				window.volumeTestProgress = 0;
				window.chooseDialog =  new CommonChooseDialog(window.mainWindowContainer, R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button, new DialogDismissHandler(this), null, null, window.mainWindowContainer.getString(R.string.mach_devices_success), null, window.mainWindowContainer.getString(R.string.ok_text), null);
				window.chooseDialog.show();
					
				break;
			case 3:
				window.volumeTestProgress ++;
				// Each code-3 message adds five percent, so twenty messages reach 100; after the
				// fourth message the text ends in 20%.
				String msgStr = "适配完成" + window.volumeTestProgress*5 + "%";
				
				// The text only changes while the progress dialog exists and is showing, so
				// messages that arrive after a stop are ignored.
				if (window.progressDialog != null && window.progressDialog.isShowing()) {
					window.progressDialog.common_dialog_msg_line.setText(msgStr);
				}
				break;
			case 4:	
				if (window.progressDialog != null) {
					window.progressDialog.dismiss();
					window.progressDialog = null;
			
				}
						
				window.volumeTestProgress = 0;
				String normalMsg = window.mainWindowContainer.getString(R.string.normal_mach_devices_msg);
				// The two buttons are cancel and full adaptation, and NormalCheckVersionHandler
				// receives the button result.
				window.chooseDialog =  new CommonChooseDialog(window.mainWindowContainer, R.style.commonDialog, R.layout.common_choose_dialig, new NormalCheckVersionHandler(this), null, null, normalMsg, null, "取消", "全面适配");
				window.chooseDialog.show();
				
				// The back key is intercepted so that it only dismisses this dialog.
				window.chooseDialog.setOnKeyListener(new DialogBackKeyListener(this));
				break;
				
			case 5:
				window.volumeTestProgress ++;
				// Code 5 counts single-percent steps, unlike code 3's five-percent steps.
				String progressText = "适配完成" + window.volumeTestProgress + "%";
				
				if (window.progressDialog != null && window.progressDialog.isShowing()) {
					window.progressDialog.common_dialog_msg_line.setText(progressText);
				}
				break;
		}
		
	}

	
}
