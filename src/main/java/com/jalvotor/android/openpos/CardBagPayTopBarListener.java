/*
 * Wires the pay-login window's top bar: a left-button tap goes to the container's handleBackKey,
 * and the two right buttons are given no action at all.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class CardBagPayTopBarListener implements TopBarClickListener {

    final CardBagPayLoginWindow window;

    CardBagPayTopBarListener(CardBagPayLoginWindow window) {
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
