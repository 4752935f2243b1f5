/*
 * Top bar listener for the lottery window that passes left-button presses to the container's
 * back-key handling and ignores both right buttons.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class LotteryBackListener implements TopBarClickListener {
    final WebViewLottery owner;

    LotteryBackListener(WebViewLottery p0) {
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
