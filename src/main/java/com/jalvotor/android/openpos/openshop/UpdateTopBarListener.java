/*
 * Wires the update screen's top bar: the left button hands off to the container's back-key
 * handling, and the two right buttons do nothing.
 */
package com.jalvotor.android.openpos.openshop;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class UpdateTopBarListener implements TopBarClickListener {
    final ApkUpdateWindow window;

    UpdateTopBarListener(ApkUpdateWindow window) {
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
