/*
 * Routes top-bar clicks for the window: the left button is passed to the container as a back key,
 * and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class SearchTopBarListener implements TopBarClickListener {
    final ReceiveTenpayWindow window;

    SearchTopBarListener(ReceiveTenpayWindow window) {
        this.window = window;
    }

    public void leftBtnClick() {
        window.mainWindowContainer.handleBackKey();
    }

    public void rightBtn1Click() {
    }

    public void rightBtn2Click() {
    }
}
