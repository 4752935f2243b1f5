/*
 * Top bar clicks for IncomeAutographWindow: the left button exits the trade straight away with
 * exitTrade(0, true), with no confirmation dialog, and both right-button callbacks are empty.
 */
package com.jalvotor.android.openpos.autograph;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class IncomeTopBarListener implements TopBarClickListener {
    final IncomeAutographWindow outer;
    IncomeTopBarListener(IncomeAutographWindow context){
        this.outer = context;
    }

    @Override
    public void leftBtnClick() {
        outer.mainWindowContainer.exitTrade(0, true);
    }

    @Override
    public void rightBtn1Click() {

    }

    @Override
    public void rightBtn2Click() {

    }
}
