/*
 * Handles a tap on a province row. It stores the province, looks up its cities in the device's
 * province-to-city map and, when that list is non-empty, opens SelectCityActivity for a result
 * with request code 10. The city picker gets a title, the province name, the device index and the
 * city names as a string array under dataArray.
 */
package com.jalvotor.android.openpos.buyLeshua2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class SelectProvinceItemClickListener implements AdapterView.OnItemClickListener {
    final SelectProvinceActivity activity;

    SelectProvinceItemClickListener(SelectProvinceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position <= activity.provinceNames.length && position <= activity.provinceNames.length && position >= 0) {
            activity.selectedProvince = activity.provinceNames[position];
            List<String> cityList = activity.device.provinces_citys.get(activity.selectedProvince);
            // toArray fills the pre-sized array in place and keeps the list's order.
            String[] cityArray = new String[cityList.size()];
            cityList.toArray(cityArray);
            if (cityList != null && cityList.size() > 0) {
                Intent nextIntent = new Intent();
                Bundle bb = new Bundle();
                bb.putString("titleName", "选择城市");
                bb.putString("provinceName", activity.selectedProvince);
                bb.putInt("device_index", activity.deviceIndex);
                bb.putStringArray("dataArray", cityArray);
                nextIntent.putExtras(bb);
                nextIntent.setClass(activity, SelectCityActivity.class);
                // The activity must match request code 10 in onActivityResult to read the chosen
                // city from the returned cityName extra.
                activity.startActivityForResult(nextIntent, 10);
            }
        }
    }
}
