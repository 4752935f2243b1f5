/*
 * Connects the window's top bar to navigation. The left button runs the container's back-key
 * handling, and the two right buttons have no action.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class RepaymentTopBarListener implements TopBarClickListener {
    final CreditCardRepaymentWindow owner;

    RepaymentTopBarListener(CreditCardRepaymentWindow window) {
        this.owner = window;
    }

    @Override
    public void leftBtnClick() {
        owner.mainWindowContainer.handleBackKey();
    }

    @Override
    public void rightBtn1Click() {
    }

    @Override
    public void rightBtn2Click() {
    }
}
