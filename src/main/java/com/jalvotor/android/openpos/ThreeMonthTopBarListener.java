/*
 * Top bar handler for ThreeMonthWindow that sends the left button to the container's back-key
 * handling; the two right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ThreeMonthTopBarListener implements TopBarClickListener{

    final ThreeMonthWindow owner;

    ThreeMonthTopBarListener(ThreeMonthWindow owner){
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
