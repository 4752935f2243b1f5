/*
 * Applies a city the user picked to the movie window. It updates the right button, saves the city
 * id and name in preferences, and reloads the listing for that city and the current position.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.phone.LogUtil;
import com.ixdevo.android.leshua.Device;

class CitySelectHandler extends Handler {
    final WebViewMovie owner;

    CitySelectHandler(WebViewMovie p0) {
        owner = p0;
    }

    @Override
    public void handleMessage(Message msg) {
        String name = (String)msg.obj;
        // The message text must hold at least two '|'-separated parts, because only the second is
        // used: 'A|B' gives 'B'.
        String arr[] = name.split("\\|");
        name = arr[1];
        owner.rightButton.setText(name);
        owner.lastCityId = (String)owner.table.get(name);
        owner.lastCityName = name;
        String s = (new StringBuilder()).append(AppConfig.SERVER_URL).append(owner.address).append("cityid=").append(owner.lastCityId).append("&X=").append(Device.currentLongitude).append("&Y=").append(Device.currentLatitude).toString();
        owner.mainWindowContainer.userPrefs.edit().putString("movie_select_city_id", owner.lastCityId).commit();
        owner.mainWindowContainer.userPrefs.edit().putString("movie_select_city_name", owner.lastCityName).commit();
        // History is cleared so the back key cannot return to the previous city's pages.
        owner.webview.clearHistory();
        owner.webview.clearView();
        LogUtil.dLong((new StringBuilder()).append("Movie url ").append(s).toString());
        owner.webview.loadUrl(s);
    }
}
