/*
 * Top-bar listener for the window: the left button refreshes the window, and both right buttons do
 * nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class TopBarClickAdapter implements TopBarClickListener{
    final ConfirmOrderPayWindow controller;
    TopBarClickAdapter(ConfirmOrderPayWindow paymentState) {
        controller = paymentState;
    }
    @Override
    public void leftBtnClick() {
        controller.refreshWindow();
    }
    /**
     * Both right-button callbacks are empty, so taps on them have no effect on this window.
     */
    @Override
    public void rightBtn1Click() {
    }
    @Override
    public void rightBtn2Click() {
    }
}
