/*
 * Starts the quick headset-volume search when the adaptation prompt reports what 0, and cancels
 * the flow for any other button. It replaces the prompt with a progress dialog that only the "停止"
 * button can stop. It then opens GetLeposDeviceVolumeThread with searchType 0 and directs its
 * messages to the window's cancelHandler, and VolumeHandler later reacts according to that search
 * type.
 */
package com.jalvotor.android.openpos.activation;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.GetLeposDeviceVolumeThread;
import com.jalvotor.android.widget.ComonProgressDialog;

class NormalSearchHandler extends Handler {
    final AdaptPromptHandler owner;


    NormalSearchHandler(AdaptPromptHandler handler) {
        this.owner = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 0) {
            //用户选择--刷卡器适配
            if(this.owner.owner.connectingDialog != null && this.owner.owner.mainWindowContainer != null && !this.owner.owner.mainWindowContainer.isFinishing()) {
                this.owner.owner.connectingDialog.dismiss();
                this.owner.owner.connectingDialog = null;
            }
            //开启音量检测线程

            this.owner.owner.progressDialog = new ComonProgressDialog(this.owner.owner.mainWindowContainer, R.style.commonDialog, R.layout.testing_device2);
            this.owner.owner.progressDialog.setButton("停止", this.owner.owner.cancelClickListener);
            // Back key and outside touches cannot close the dialog; only cancelClickListener ends
            // the search.
            this.owner.owner.progressDialog.setCancelable(false);
            this.owner.owner.progressDialog.show();
            // searchType 0 is the quick search: VolumeHandler multiplies the count by 5 for its
            // percentage and saves the volume as soon as code 2 arrives.
            GetLeposDeviceVolumeThread.searchType = 0;
            GetLeposDeviceVolumeThread.open(this.owner.owner.device.yeahkadevice);
            GetLeposDeviceVolumeThread.setCardHandler(this.owner.owner.cancelHandler);
        } else {
            this.owner.owner.closeDialogAndStop();
        }

    }
}
