/*
 * Handles a message by closing the choose dialog held by the window of the given
 * DeviceDialogHandler, but only when that dialog exists and the container activity is not
 * finishing. The field is then cleared so a later message does not dismiss the same dialog again.
 */
package com.jalvotor.android.openpos.device;

import android.os.Handler;
import android.os.Message;

class DismissDialogHandler extends Handler{

    final DeviceDialogHandler holder;

    DismissDialogHandler(DeviceDialogHandler holder){
        this.holder = holder;
    }

    @Override
    public void handleMessage(Message msg) {
        if(holder.window.chooseDialog != null && holder.window.mainWindowContainer != null && !holder.window.mainWindowContainer.isFinishing()){
            holder.window.chooseDialog.dismiss();
            holder.window.chooseDialog = null;
        }

        return;
    }

}
