/*
 * The left button closes the current window through UserCenter's mainWindowContainer with
 * closeWindow(0, true); both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

/**
 * UserCenter top bar默认监听
 */
class UserCenterTopBarListener implements TopBarClickListener {

    final UserCenter userCenter;

    UserCenterTopBarListener(UserCenter usercenter) {
        userCenter = usercenter;
    }

    @Override
    public void leftBtnClick() {
        userCenter.mainWindowContainer.closeWindow(0, true);
    }

    @Override
    public void rightBtn2Click() {
    }

    @Override
    public void rightBtn1Click() {
    }
}
