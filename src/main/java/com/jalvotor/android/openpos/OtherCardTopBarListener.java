/*
 * Handles the bound-card list's top bar. Back returns to the previous tab, the first right button
 * runs openAddCard like the footer's add button, and the second right button does nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class OtherCardTopBarListener implements TopBarClickListener {
    final CardBagOtherCardWindow window;
    OtherCardTopBarListener(CardBagOtherCardWindow owner) {
        window = owner;
    }

    @Override
    public void leftBtnClick() {
        window.mainWindowContainer.goBackTab();
    }

    @Override
    public void rightBtn1Click() {
        window.openAddCard();

    }

    @Override
    public void rightBtn2Click() {

    }
}
