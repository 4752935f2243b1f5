/*
 * Handles top bar presses on the identity window. The left button defers to the container's
 * back-key handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos.userCenter;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class IdNameTopBarListener implements TopBarClickListener {
    final IdNameWindow window;
    IdNameTopBarListener(IdNameWindow idNameWindow) {
        window = idNameWindow;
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
