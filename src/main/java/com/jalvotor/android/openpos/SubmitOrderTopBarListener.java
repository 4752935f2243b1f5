/*
 * Routes the top bar's clicks for the order-submission window: the left button runs the
 * container's back-key handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class SubmitOrderTopBarListener implements TopBarClickListener {
    final SubmitOrderWindow owner;

    SubmitOrderTopBarListener(SubmitOrderWindow owner) {
        this.owner = owner;
    }

    @Override
    public void leftBtnClick() {
        owner.mainWindowContainer.handleBackKey();
    }

    @Override
    public void rightBtn2Click() {
    }

    @Override
    public void rightBtn1Click() {
    }
}
