/*
 * Top-bar listener for ReadCardLeposWindow. The left button goes through the container's back-key
 * handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos.cardreader;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ReadCardLeposTopBarListener implements TopBarClickListener {
    final ReadCardLeposWindow owner;

    ReadCardLeposTopBarListener(ReadCardLeposWindow owner) {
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
