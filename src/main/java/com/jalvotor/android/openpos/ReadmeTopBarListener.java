/*
 * Sends the readme window's top bar left button to the container's back-key handling. The two
 * right buttons have no action.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ReadmeTopBarListener implements TopBarClickListener {
    final CreditCardRepaymentReadmeWindow owner;

    ReadmeTopBarListener(final CreditCardRepaymentReadmeWindow owner) {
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
