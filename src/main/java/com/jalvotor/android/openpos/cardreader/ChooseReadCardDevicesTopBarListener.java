/*
 * Top-bar listener for the card-reader chooser. The left button hands off to the container's
 * back-key handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos.cardreader;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ChooseReadCardDevicesTopBarListener implements TopBarClickListener {
    final ChooseReadCardDevicesWindow owner;

    ChooseReadCardDevicesTopBarListener(ChooseReadCardDevicesWindow owner) {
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
