/*
 * Turns adaptation progress messages into UI on the owning ActiveDevice2Window. Success and
 * failure close the progress dialog; a match result opens a follow-up dialog whose callback
 * handler (AdaptFinishHandler, AdaptConnectHandler or AdaptNormalCheckHandler) drives the next
 * step. Progress ticks count in owner.retryCount, which the match results reset to 0.
 */
package com.jalvotor.android.openpos.activation;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.CommonChooseDialog;

class AdaptResultHandler extends Handler{

	final ActiveDevice2Window owner;
	
	AdaptResultHandler(ActiveDevice2Window win){
		super();
		owner = win;
	}
	
	@Override
	public void handleMessage(Message msg) {

		// Each case reads and replaces owner.dialog and owner.progressDialog, the fields the other
		// Adapt handlers also use.
		switch (msg.what) {

		case 0: // AdapteSuc
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
			if (owner.dialog != null && owner.mainWindowContainer != null
					&& !owner.mainWindowContainer.isFinishing()) {
				owner.dialog.dismiss();
				owner.dialog = null;
			}
			// Confirming this dialog goes to AdaptFinishHandler, which calls activateDevice.
			owner.dialog=new CommonChooseDialog(owner.mainWindowContainer, R.style.commonDialog,
					R.layout.choose_dialig_with_title_of_one_button, new AdaptFinishHandler(this), null, null, "适配成功", null,
					owner.mainWindowContainer.getString(R.string.ok_text), null);
			owner.dialog.show();
			break;
		case 1: // AdapteFail
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
			if (owner.dialog != null && owner.mainWindowContainer != null
					&& !owner.mainWindowContainer.isFinishing()) {
				owner.dialog.dismiss();
				owner.dialog = null;
			}
			// The failure dialog is left to the container; true is passed through as is.
			owner.mainWindowContainer.showAdaptFailDialog(true);
			break;
		case 2://MatchedSuc
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
			// Resetting here restarts the percentage count for the next adaptation run.
			owner.retryCount = 0;
			// Confirming goes to AdaptConnectHandler, which shows the connecting dialog and arms
			// the connect timeout.
			owner.dialog =  new CommonChooseDialog(owner.mainWindowContainer, R.style.commonDialog,
				R.layout.choose_dialig_with_title_of_one_button, new AdaptConnectHandler(this), null, null,
				owner.mainWindowContainer.getString(R.string.mach_devices_success), null, owner.mainWindowContainer
						.getString(R.string.ok_text), null);
			owner.dialog.show();
			break;
			
		case 3: // AdaptingPosition
			owner.retryCount++;
			// Each fast-adapt tick adds 5%: the 4th tick sets retryCount to 4 and shows 适配完成20%;
			// the count itself is not capped.
			String msgText = "适配完成" + owner.retryCount * 5 +"%";
			// Ticks that arrive after the progress dialog closed only bump the counter.
			if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
				owner.progressDialog.common_dialog_msg_line.setText(msgText);
			}
			break;
		case 4://MatchedFail
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
			owner.retryCount = 0;
			String matchMessage = owner.mainWindowContainer.getString(R.string.normal_mach_devices_msg);
			// Two-button prompt; AdaptNormalCheckHandler starts the full adaptation on what 0 and
			// stops the device otherwise.
			owner.dialog = new CommonChooseDialog(owner.mainWindowContainer, R.style.commonDialog, R.layout.common_choose_dialig,
					new AdaptNormalCheckHandler(this), null, null, matchMessage, null, "取消",
					"全面适配");
			owner.dialog.show();
			// The back key on this prompt goes to AdaptNormalCancelKeyListener, which stops the
			// device.
			owner.dialog.setOnKeyListener(new AdaptNormalCancelKeyListener(this));
			break;
		case 5:
			owner.retryCount++;
			// Normal-adapt ticks add 1% each, so the 20th tick shows 适配完成20%.
			String normalMsg = "适配完成" + owner.retryCount +"%";
			if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
				owner.progressDialog.common_dialog_msg_line.setText(normalMsg);
			}
			break;
		}

	}

}
