/*
 * Top-bar handler for OtherMachListWindow: the left button goes back through the container, and
 * both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class OtherMachListTopBarListener implements TopBarClickListener {
    final OtherMachListWindow window;

    OtherMachListTopBarListener(OtherMachListWindow othermachlistwindow) {
        this.window = othermachlistwindow;
    }

    public void leftBtnClick() {
        window.mainWindowContainer.handleBackKey();
    }

    public void rightBtn1Click() {
    }

    public void rightBtn2Click() {
    }
}
