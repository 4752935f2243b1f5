/*
 * Top bar listener for WebViewPage: the left button calls the container's back-key handling, while
 * both right buttons are left empty.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class WebViewPageBackListener implements TopBarClickListener {
    final WebViewPage owner;

    WebViewPageBackListener(WebViewPage p0) {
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
