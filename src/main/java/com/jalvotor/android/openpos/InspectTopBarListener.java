/*
 * Top bar listener set in CardPayState.initWindow: the left button forwards to the container's
 * handleBackKey, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class InspectTopBarListener implements TopBarClickListener {
    final CardPayState owner;

    InspectTopBarListener(CardPayState  owner) {
        this.owner = owner;
    }

    public void leftBtnClick() {
        this.owner.mainWindowContainer.handleBackKey();
    }

    public void rightBtn1Click() {
    }

    public void rightBtn2Click() {
    }
}
