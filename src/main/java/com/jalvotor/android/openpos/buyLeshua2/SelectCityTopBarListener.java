/*
 * Handles the city picker's top bar: the left button returns RESULT_CANCELED with an empty bundle
 * and finishes the host activity, and the two right buttons do nothing.
 */
package com.jalvotor.android.openpos.buyLeshua2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class SelectCityTopBarListener implements TopBarClickListener {
    final SelectCityActivity activity;

    SelectCityTopBarListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void leftBtnClick() {
        Intent backIntent = new Intent();
        Bundle bb = new Bundle();
        backIntent.putExtras(bb);
        // The caller can tell a back press from a pick by the result code, because no cityName
        // extra is set here.
        activity.setResult(Activity.RESULT_CANCELED, backIntent);
        activity.hostActivity.finish();
    }

    @Override
    public void rightBtn1Click() {

    }

    @Override
    public void rightBtn2Click() {

    }
}
