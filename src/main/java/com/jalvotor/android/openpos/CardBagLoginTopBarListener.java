/*
 * Connects the login window's top bar to the container: a left-button tap runs the container's
 * handleBackKey, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class CardBagLoginTopBarListener implements TopBarClickListener {

    final CardBagLoginWindow window;

    CardBagLoginTopBarListener(CardBagLoginWindow window) {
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
