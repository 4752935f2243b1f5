/*
 * Top-bar listener for the keyboard layout window. The left button delegates to the container's
 * back-key handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos.cardreader;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class KeyboardLayoutTopBarListener implements TopBarClickListener {
    final KeyboardLayoutWindow owner;

    KeyboardLayoutTopBarListener(KeyboardLayoutWindow owner) {
        this.owner = owner;
    }

    @Override
    public void leftBtnClick() {
        owner.mainWindowContainer.handleBackKey();
    }

    @Override
    public void rightBtn1Click() {
    }

    @Override
    public void rightBtn2Click() {
    }
}
