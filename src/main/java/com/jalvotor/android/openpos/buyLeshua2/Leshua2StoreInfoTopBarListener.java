/*
 * Handles top-bar clicks for the store-info window: the left button is passed to the window's
 * container as the back key, while both right buttons ignore clicks.
 */
package com.jalvotor.android.openpos.buyLeshua2;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class Leshua2StoreInfoTopBarListener implements TopBarClickListener{
    final Leshua2StoreInfoWindow storeInfoWindow;

    Leshua2StoreInfoTopBarListener(Leshua2StoreInfoWindow storeinfowindow){
        storeInfoWindow = storeinfowindow;
    }

    @Override
    public void leftBtnClick() {
        storeInfoWindow.mainWindowContainer.handleBackKey();
    }

    @Override
    public void rightBtn1Click() {

    }

    @Override
    public void rightBtn2Click() {
    }
}
