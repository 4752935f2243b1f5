/*
 * Feeds an address picker choice back into ShopInfoFragment.
 */
package com.jalvotor.android.reconstruct.activities.task;

import com.jalvotor.android.reconstruct.widget.AddressListener;

class AddressSelectListener implements AddressListener{
    final ShopInfoFragment fragment;
    AddressSelectListener(ShopInfoFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onSelected(String province, String city, String district) {
        fragment.province = province;
        fragment.city = city;
        fragment.district = district;
        // Called only after all three fields are written, because updateCityText joins them into
        // the city label.
        fragment.updateCityText();
    }
}
