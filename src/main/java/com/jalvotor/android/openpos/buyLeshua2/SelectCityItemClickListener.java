/*
 * Handles a tap on a city row by storing the tapped name on the owning SelectCityActivity,
 * returning it under the key cityName with RESULT_OK, and finishing the host activity so the
 * caller's onActivityResult receives it.
 */
package com.jalvotor.android.openpos.buyLeshua2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class SelectCityItemClickListener implements AdapterView.OnItemClickListener {
    final SelectCityActivity activity;

    SelectCityItemClickListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position <= activity.cityNames.length && position <= activity.cityNames.length && position >= 0) {
            // The row position indexes cityNames directly, so the list must show the array in its
            // own order.
            activity.selectedName = activity.cityNames[position];
            Intent backIntent = new Intent();

            Bundle bb = new Bundle();
            bb.putString("cityName", activity.selectedName);
            backIntent.putExtras(bb);
            activity.setResult(Activity.RESULT_OK, backIntent);
            activity.hostActivity.finish();
        }

    }
}
