/*
 * Top-bar listener that forwards the left button to the container's back-key handling; both right
 * buttons do nothing, so only the left button has any effect.
 */
package com.jalvotor.android.openpos.cardreader;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class LeftBackListener implements TopBarClickListener {
    final TopBarWindow window;

    LeftBackListener(TopBarWindow topBarWindow) {
        window = topBarWindow;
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
