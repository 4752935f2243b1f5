/*
 * Handles top-bar buttons for the download window in this package: the left button passes a
 * back-key press to the window's container, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos.userCenter.nfcPay;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class LepassDownloadTopBarListener implements TopBarClickListener {

    final LepassDownloadWindow window;

    LepassDownloadTopBarListener(LepassDownloadWindow window) {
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
