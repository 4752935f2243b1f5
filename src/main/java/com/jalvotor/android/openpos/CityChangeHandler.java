/*
 * Receives the messages of the CommonChooseDialog that CityMachWindow.checkCityMatch opens. What 0
 * shows the device's city on the city button and saves its name and id under the user's keys. What
 * 1 copies the window's selected city into the device, and other values are ignored.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class CityChangeHandler extends Handler {

  final CityMachWindow owner;

  CityChangeHandler(CityMachWindow paramCityMachWindow) {
    super();
    this.owner = paramCityMachWindow;
  }

  public void handleMessage(Message message) {
    switch (message.what) {
      default:
        return;
      case 0:
        this.owner.cityButton.setText(this.owner.mDevice.cityName);
        // These are the keys checkCityMatch reads, so once the device city is saved the next check
        // finds a match and opens no dialog.
        this.owner.mainWindowContainer.userPrefs.edit().putString(this.owner.mDevice.userName + "user_select_city_name",
          this.owner.mDevice.cityName).commit();
        this.owner.mainWindowContainer.userPrefs.edit().putString(this.owner.mDevice.userName + "user_select_city_id",
          this.owner.mDevice.cityId).commit();
        return;

      case 1:
        // selectedCityName and selectedCityId hold what checkCityMatch read from preferences, so
        // this puts the device back on the user's saved city.
        this.owner.mDevice.cityName = this.owner.selectedCityName;
        this.owner.mDevice.cityId = this.owner.selectedCityId;
    }
  }
}
