/*
 * Routes top bar clicks for CardInfoWindow2. The left button sends the window's main container
 * back one tab, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos.cardinput;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

/**
 * Interaction with the TopBar on CardInfoWindow2.
 */
class CardInfoTopBarListener2 implements TopBarClickListener {
    final CardInfoWindow2 window;

    CardInfoTopBarListener2(CardInfoWindow2 cardInfoWindow) {
        window = cardInfoWindow;
    }

    @Override
    public void rightBtn2Click() {
    }

    @Override
    public void rightBtn1Click() {
    }

    @Override
    public void leftBtnClick() {
        window.mainWindowContainer.goBackTab();
    }

}
