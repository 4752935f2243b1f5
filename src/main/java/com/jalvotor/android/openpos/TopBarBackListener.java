/*
 * Handles the add-card window's top bar: the left button goes back one tab through the container,
 * and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class TopBarBackListener implements TopBarClickListener {
    final CardBagAddCardWindow owner;
    TopBarBackListener(CardBagAddCardWindow owner) { this.owner = owner; }

    public void leftBtnClick() {
        owner.mainWindowContainer.goBackTab();
    }

    public void rightBtn1Click() {

    }

    public void rightBtn2Click() {

    }
}
