/*
 * Starts the full headset-volume search when the "全面适配" prompt reports what 0, and cancels the
 * flow for any other button. It replaces the prompt with a non-cancelable progress dialog whose
 * only way out is the "停止" button. It then opens GetLeposDeviceVolumeThread with searchType 1 and
 * directs its messages to the window's cancelHandler.
 */
package com.jalvotor.android.openpos.activation;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.GetLeposDeviceVolumeThread;
import com.jalvotor.android.widget.ComonProgressDialog;

class FullSearchHandler extends Handler {
    final VolumeHandler owner;


    FullSearchHandler(VolumeHandler handler) {
        this.owner = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 0) {
            //用户选择全面检测，耳机音量
            if(this.owner.owner.connectingDialog != null && this.owner.owner.mainWindowContainer != null && !this.owner.owner.mainWindowContainer.isFinishing()) {
                this.owner.owner.connectingDialog.dismiss();
                this.owner.owner.connectingDialog = null;
            }

            this.owner.owner.progressDialog = new ComonProgressDialog(this.owner.owner.mainWindowContainer, R.style.commonDialog, R.layout.testing_device2);
            this.owner.owner.progressDialog.setButton("停止", this.owner.owner.cancelClickListener);
            // Not cancelable, so the back key cannot dismiss the dialog while the thread runs;
            // stopping goes through cancelClickListener.
            this.owner.owner.progressDialog.setCancelable(false);
            this.owner.owner.progressDialog.show();
            // searchType 1 makes VolumeHandler show the raw count as the percentage and treat code
            // 8 as the end of a full search.
            GetLeposDeviceVolumeThread.searchType = 1;
            GetLeposDeviceVolumeThread.open(this.owner.owner.device.yeahkadevice);
            GetLeposDeviceVolumeThread.setCardHandler(this.owner.owner.cancelHandler);
        } else {
            this.owner.owner.closeDialogAndStop();
        }

    }
}
