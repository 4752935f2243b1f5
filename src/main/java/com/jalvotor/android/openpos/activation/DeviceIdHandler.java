/*
 * Handles the outcome of reading the device ID. On -21 it shows a one-button failure dialog that
 * DismissDialogHandler closes. On 1 it stops the timeout, stores the ID, stops the reader and
 * starts a DeviceCallThread call (code 172) whose reply goes to the container's deviceCallHandler,
 * while a progress dialog is shown.
 */
package com.jalvotor.android.openpos.activation;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.DeviceCallThread;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.CommonChooseDialog;

class DeviceIdHandler extends Handler {
    final CardReaderActivateWindow owner;


    DeviceIdHandler(CardReaderActivateWindow window) {
        this.owner = window;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case -21:
                // A new failure dialog is assigned over connectingDialog; its single button is
                // routed to DismissDialogHandler.
                this.owner.connectingDialog = new CommonChooseDialog(this.owner.mainWindowContainer, R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button, new DismissDialogHandler(this), null, null, "获取Vipos设备失败，请重新插入", null, null, null);
                this.owner.connectingDialog.show();
                break;
            case 1:
                this.owner.cancelTimers();
                if(this.owner.connectingDialog != null) {
                    this.owner.connectingDialog.dismiss();
                }

                // The sender must put the ID in msg.obj as a String, or this cast throws
                // ClassCastException.
                this.owner.device.deviceID = (String)msg.obj;
                // The reader is stopped before the device call thread starts, so the activation
                // request runs without the read thread still open.
                this.owner.stopCardReader();
                (new DeviceCallThread(this.owner.device, this.owner.mainWindowContainer.deviceCallHandler, 172)).start();
                this.owner.cardReaderStatusImage.setImageResource(R.drawable.pic_sw_in);
                this.owner.showProgressDialog("提示", "正在激活,请稍候...");
                break;
            default:
                break;
        }

    }
}
