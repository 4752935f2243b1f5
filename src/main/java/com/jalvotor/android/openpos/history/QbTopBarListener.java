/*
 * Handles the top bar of HistoryAccountsQbWindow: left goes back, the first right button toggles
 * edit mode, and the second right button does nothing.
 */
package com.jalvotor.android.openpos.history;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class QbTopBarListener implements TopBarClickListener {
    final HistoryAccountsQbWindow window;

    QbTopBarListener(HistoryAccountsQbWindow window) {
        this.window = window;
    }

    @Override
    public void leftBtnClick() {
        window.mainWindowContainer.handleBackKey();
    }

    @Override
    public void rightBtn1Click() {
        window.toggleEditMode();
    }

    @Override
    public void rightBtn2Click() {

    }
}
