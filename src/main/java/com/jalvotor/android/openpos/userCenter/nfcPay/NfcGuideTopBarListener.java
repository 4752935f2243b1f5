/*
 * Handles top-bar buttons for the NFC guide window: the left button passes a back-key press to the
 * window's container, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos.userCenter.nfcPay;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class NfcGuideTopBarListener implements TopBarClickListener{

    final NfcGuideWindow window;

    NfcGuideTopBarListener(NfcGuideWindow window) {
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
