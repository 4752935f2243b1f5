/*
 * Sends the top bar's left button to the container's back-key handling, the same path the hardware
 * back key takes. Both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class BackTopBarListener implements TopBarClickListener {
    final CouponDetailWindow2 owner;

    BackTopBarListener(final CouponDetailWindow2 owner) {
        this.owner = owner;
    }

    @Override
    public void leftBtnClick() {
        this.owner.mainWindowContainer.handleBackKey();
    }

    @Override
    public void rightBtn1Click() {
    }

    @Override
    public void rightBtn2Click() {
    }
}
