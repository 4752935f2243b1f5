/*
 * Routes the top bar's left button to the container's back-key handling; the two right buttons
 * take no action on this screen.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class TopBarClickHandler implements TopBarClickListener{

    final InputCheckCodeWindow outerWindow;

    TopBarClickHandler(InputCheckCodeWindow outerWindow) {
        this.outerWindow = outerWindow;
    }

    @Override
    public void leftBtnClick() {
        outerWindow.mainWindowContainer.handleBackKey();
    }

    @Override
    public void rightBtn1Click() {

    }

    @Override
    public void rightBtn2Click() {

    }
}
