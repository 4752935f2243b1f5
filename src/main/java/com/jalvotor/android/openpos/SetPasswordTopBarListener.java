/*
 * Top-bar listener for SetPayPasswordPage. The left button opens the page's discard dialog, and
 * both right-button callbacks are empty.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class SetPasswordTopBarListener implements TopBarClickListener {

    final SetPayPasswordPage owner;

    SetPasswordTopBarListener(SetPayPasswordPage owner) {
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
