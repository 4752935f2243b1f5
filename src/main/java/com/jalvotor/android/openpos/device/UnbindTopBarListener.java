/*
 * Top bar listener for the unbind screen; only the left button acts, passing it to the container's
 * back-key handling, while both right buttons do nothing.
 */
package com.jalvotor.android.openpos.device;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class UnbindTopBarListener implements TopBarClickListener{

    final UnbindDeviceWindow unbindDeviceWindow;

    UnbindTopBarListener(UnbindDeviceWindow unbindDeviceWindow){
        this.unbindDeviceWindow = unbindDeviceWindow;
    }

    @Override
    public void rightBtn1Click() {

    }

    @Override
    public void rightBtn2Click() {

    }

    @Override
    public void leftBtnClick() {
        unbindDeviceWindow.mainWindowContainer.handleBackKey();
    }

}
