/*
 * Top-bar listener for ConfirmPayPasswordPage. The left button opens the page's discard dialog,
 * and both right-button callbacks are empty.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ConfirmTopBarListener implements TopBarClickListener {

    final ConfirmPayPasswordPage owner;

    ConfirmTopBarListener(ConfirmPayPasswordPage owner) {
        this.owner = owner;
    }

    @Override
    public void rightBtn2Click() {

    }

    @Override
    public void rightBtn1Click() {

    }

    @Override
    public void leftBtnClick() {
        owner.showDiscardDialog();
    }
}
