/*
 * Handles top-bar buttons for the payment settings window: the left button passes a back-key press
 * to the window's container, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos.userCenter;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class UserPaySetTopBarListener implements TopBarClickListener {

    final UserPaySetWindow window;

    UserPaySetTopBarListener(UserPaySetWindow window) {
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
