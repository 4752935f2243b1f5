/*
 * Top-bar listener for ReadCardME10Window. The left button goes through the container's back-key
 * handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos.cardreader;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ReadCardME10TopBarListener implements TopBarClickListener {
    final ReadCardME10Window owner;

    ReadCardME10TopBarListener(ReadCardME10Window owner) {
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
