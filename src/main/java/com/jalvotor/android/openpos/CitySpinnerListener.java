/*
 * Reloads the movie window for the city chosen in a spinner, using the list entry at the selected
 * position.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

class CitySpinnerListener implements AdapterView.OnItemSelectedListener {
    final WebViewMovie owner;

    CitySpinnerListener(WebViewMovie p0) {
        owner = p0;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Selecting the position that is already current does nothing, so picking the same city
        // again triggers no reload.
        if(owner.nSelectedCityIndex != position) {
            owner.nSelectedCityIndex = position;
            WebViewMovie.CityEntry entry = owner.vecMovie.get(owner.nSelectedCityIndex);
            owner.selectCity(entry.cityId, entry.name);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
