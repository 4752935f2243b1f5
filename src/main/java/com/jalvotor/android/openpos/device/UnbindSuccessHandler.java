/*
 * Button handler for the unbind-success dialog; it closes the window's chooseDialog and then
 * returns the container to the previous tab.
 */
package com.jalvotor.android.openpos.device;

import android.os.Handler;
import android.os.Message;

class UnbindSuccessHandler extends Handler{

    final UnbindDeviceWindow unbindDeviceWindow;

    UnbindSuccessHandler(UnbindDeviceWindow unbindDeviceWindow){
        this.unbindDeviceWindow = unbindDeviceWindow;
    }

    @Override
    public void handleMessage(Message msg) {
        // The dialog is dismissed first so it does not stay on screen after goBackTab switches the
        // view.
        unbindDeviceWindow.chooseDialog.dismiss();
        unbindDeviceWindow.mainWindowContainer.goBackTab();
    }

}
