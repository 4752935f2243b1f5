/*
 * Wires the NetOrderWindow top bar: the left button acts as the back key and both right buttons do
 * nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class NetOrderTopBarListener implements TopBarClickListener {
    final NetOrderWindow owner;

    NetOrderTopBarListener(NetOrderWindow owner) {
        this.owner = owner;
    }

    public void leftBtnClick() {
        this.owner.mainWindowContainer.handleBackKey();
    }

    public void rightBtn1Click() {
    }

    public void rightBtn2Click() {
    }
}
