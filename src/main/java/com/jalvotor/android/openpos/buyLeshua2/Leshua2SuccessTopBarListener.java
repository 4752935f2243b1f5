/*
 * Handles top-bar clicks for the success window: the left button goes to the container's back-key
 * handling, and both right buttons ignore clicks.
 */
package com.jalvotor.android.openpos.buyLeshua2;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class Leshua2SuccessTopBarListener implements TopBarClickListener{
    final Leshua2SuccessWindow successWindow;

    Leshua2SuccessTopBarListener(Leshua2SuccessWindow successwindow){
        successWindow = successwindow;
    }

    @Override
    public void leftBtnClick() {
        successWindow.mainWindowContainer.handleBackKey();
    }

    @Override
    public void rightBtn1Click() {

    }

    @Override
    public void rightBtn2Click() {
    }
}
