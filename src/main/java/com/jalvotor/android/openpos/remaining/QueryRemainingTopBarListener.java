/*
 * Top-bar listener for the balance result screen. The right buttons do nothing. The left button
 * returns to the query window matching defaultQueryRemainingDeviceID.
 */
package com.jalvotor.android.openpos.remaining;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class QueryRemainingTopBarListener implements TopBarClickListener {
    final QueryRemainingWindow owner;

    QueryRemainingTopBarListener(QueryRemainingWindow owner) {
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

        // 220 goes back a tab, 230 shows window 152 and 240 shows window 214. Any other value
        // leaves the screen as it is.
        if (owner.device.defaultQueryRemainingDeviceID == 220) {
            owner.mainWindowContainer.goBackTab();
        } else if (owner.device.defaultQueryRemainingDeviceID == 230) {
            owner.mainWindowContainer.showWindow(152, false);
        } else if (owner.device.defaultQueryRemainingDeviceID == 240) {
            owner.mainWindowContainer.showWindow(214, false);
        }
    }
}
