/*
 * Handles top-bar buttons for the receive-style settings window: the left button passes a back-key
 * press to that window's container, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos.userCenter;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ReceiveStyleSetTopBarListener implements TopBarClickListener {

    final ReceiveStyleSetWindow window;

    ReceiveStyleSetTopBarListener(ReceiveStyleSetWindow window) {
        this.window = window;
    }

    @Override
    public void leftBtnClick() {
        window.mainWindowContainer.handleBackKey();
    }

    @Override
    public void rightBtn1Click() {

    }

    @Override
    public void rightBtn2Click() {

    }
}
