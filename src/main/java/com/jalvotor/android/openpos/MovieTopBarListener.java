/*
 * Handles the movie window's top bar: the left button runs the container's back handling, and the
 * first right button opens the city picker.
 */
package com.jalvotor.android.openpos;

import android.content.Intent;
import android.os.Bundle;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class MovieTopBarListener implements TopBarClickListener {
    final WebViewMovie owner;

    MovieTopBarListener(WebViewMovie p0) {
        owner = p0;
    }

    @Override
    public void leftBtnClick() {
        owner.mainWindowContainer.handleBackKey();
    }

    @Override
    public void rightBtn1Click() {
        // The picker opens only when the device has a non-empty movie city list; it is passed the
        // container's device index and request code 10.
        if(owner.device.movieCityList != null && owner.device.movieCityList.size() != 0){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("device_index", owner.mainWindowContainer.deviceIndex);
            intent.putExtras(bundle);
            intent.setClass(owner.mainWindowContainer, SelectMovieCityActivity.class);
            owner.mainWindowContainer.startActivityForResult(intent, 10);
        }
    }

    @Override
    public void rightBtn2Click() {
    }
}
