/*
 * Sends the coupon list top bar's left button to the container's back-key handling. Both right
 * buttons are left empty.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class CouponListTopBarListener implements TopBarClickListener {
    final CouponListWindow owner;

    CouponListTopBarListener(final CouponListWindow owner) {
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
