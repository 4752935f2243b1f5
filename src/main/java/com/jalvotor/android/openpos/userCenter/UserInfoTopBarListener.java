/*
 * Handles top bar presses on the user info window: the left button defers to the container's
 * back-key handling, and the right buttons do nothing.
 */
package com.jalvotor.android.openpos.userCenter;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class UserInfoTopBarListener implements TopBarClickListener {
    final UserInfoWindow window;
    UserInfoTopBarListener(UserInfoWindow userInfoWindow) {
        window = userInfoWindow;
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
