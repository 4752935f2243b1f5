/*
 * Handles a tap on a province row. It stores the province code at that position and opens
 * SelectCardTransCardCityActivity. It passes the title, the province code as "pv", the bank value
 * as "bv" and the device index, which the city screen uses for its bank_list_info lookup.
 */
package com.jalvotor.android.openpos.transferCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * 选择省ListView OnItemClickListener
 */
class ProvinceItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final SelectCardTransCardProvinceActivity activity;

    ProvinceItemClickListener(SelectCardTransCardProvinceActivity a)
    {
        this.activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int po, long id)
    {
        if ((po > activity.provinceNames.length) || (po > activity.provinceCodes.length) || (po < 0))
        {
            return;
        }
        // provinceCodes is indexed by the same position as provinceNames. The code is stored and
        // passed on, not the displayed name.
        activity.provinceValue = activity.provinceCodes[po];
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("titleName", "选择城市");
        bundle.putString("pv", activity.provinceValue);
        bundle.putString("bv", activity.bankValue);
        bundle.putInt("device_index", activity.deviceIndex);
        intent.putExtras(bundle);
        intent.setClass(activity, SelectCardTransCardCityActivity.class);
        // Request code 10 is reused for the next step, as in the city and branch flow.
        activity.startActivityForResult(intent, 10);
        return;
    }

}
