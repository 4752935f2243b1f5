/*
 * Top-bar listener for the balance-reader chooser. The left button goes through the container's
 * back-key handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos.remaining;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ChooseRemainingSumTopBarListener implements TopBarClickListener {
    final ChooseRemainingSumWindow owner;

    ChooseRemainingSumTopBarListener(ChooseRemainingSumWindow owner) {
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
