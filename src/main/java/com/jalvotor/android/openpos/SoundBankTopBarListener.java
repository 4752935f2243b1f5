/*
 * Handles the top bar of SoundBankInfoWindow: the left button goes back through the owner's
 * container with goBackTab, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class SoundBankTopBarListener implements TopBarClickListener {
    final SoundBankInfoWindow owner;

    SoundBankTopBarListener(SoundBankInfoWindow newCerficateWindow) {
        owner = newCerficateWindow;
    }

    public void leftBtnClick() {
        owner.mainWindowContainer.goBackTab();
    }

    public void rightBtn1Click() {

    }

    public void rightBtn2Click() {

    }
}
