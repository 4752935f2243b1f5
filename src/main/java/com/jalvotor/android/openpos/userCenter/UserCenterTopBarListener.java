/*
 * Handles top bar presses on the user center: the left button switches the container straight to
 * window 0, and the right buttons do nothing.
 */
package com.jalvotor.android.openpos.userCenter;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class UserCenterTopBarListener implements TopBarClickListener {
    final UserCenterWindow window;
    UserCenterTopBarListener(UserCenterWindow userCenterWindow) {
        window = userCenterWindow;
    }

    @Override
    public void leftBtnClick() {
        window.mainWindowContainer.switchWindow(0, true);
    }

    @Override
    public void rightBtn1Click() {

    }

    @Override
    public void rightBtn2Click() {

    }
}
