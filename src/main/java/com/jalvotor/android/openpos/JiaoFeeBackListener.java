/*
 * Handles the fee window's top bar: a left-button press goes to the container's back-key handling,
 * and the two right buttons have no action.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class JiaoFeeBackListener implements TopBarClickListener {
    final WebViewJiaoFee owner;

    JiaoFeeBackListener(WebViewJiaoFee p0) {
        owner = p0;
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
