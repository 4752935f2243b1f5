/*
 * Button handler for the unbind-failure dialog; it closes the window's chooseDialog and leaves the
 * user on the unbind screen.
 */
package com.jalvotor.android.openpos.device;

import android.os.Handler;
import android.os.Message;

class UnbindFailureHandler extends Handler{

    final UnbindDeviceWindow unbindDeviceWindow;

    UnbindFailureHandler(UnbindDeviceWindow unbindDeviceWindow){
        this.unbindDeviceWindow = unbindDeviceWindow;
    }

    @Override
    public void handleMessage(Message msg) {
        // Relies on handleCommand having assigned chooseDialog before showing the dialog.
        unbindDeviceWindow.chooseDialog.dismiss();
    }

}
