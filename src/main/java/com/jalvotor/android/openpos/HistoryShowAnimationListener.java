/*
 * Fills and shows the search history list while the search layout slides in. Start shows the
 * overlay and builds the rows when there is history. End attaches HistoryItemClickListener, shows
 * the list and hides the overlay.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.view.animation.Animation;

import com.jalvotor.android.data.CommonTextAdapter;

class HistoryShowAnimationListener implements Animation.AnimationListener {

  final CityMachWindow owner;

  HistoryShowAnimationListener(CityMachWindow paramCityMachWindow) {
    this.owner = paramCityMachWindow;
  }

  public void onAnimationEnd(Animation paramAnimation) {
    this.owner.searchHistoryList.setOnItemClickListener(new HistoryItemClickListener(this));
    this.owner.searchHistoryList.setVisibility(View.VISIBLE);
    this.owner.transparentWindow.setVisibility(View.GONE);
  }

  public void onAnimationRepeat(Animation paramAnimation) {
  }

  public void onAnimationStart(Animation paramAnimation) {
    this.owner.transparentWindow.setVisibility(View.VISIBLE);
    // With no history the adapter is left as it was.
    if (this.owner.searchHistory.count > 0) {
      String[] arrayOfString = new String[this.owner.searchHistory.count];
      for (int i = 0; i < this.owner.searchHistory.count; i++) {
        // Reads from the end of names: with 10 slots and a count of 3, the rows are names[9],
        // names[8], names[7].
        arrayOfString[i] = this.owner.searchHistory.names[(-1 + this.owner.searchHistory.names.length - i)];
      }
      CommonTextAdapter localCommonTextAdapter = new CommonTextAdapter(this.owner.mainWindowContainer,
        null, this.owner.searchHistoryList, arrayOfString, this.owner.device);
      this.owner.searchHistoryList.setAdapter(localCommonTextAdapter);
    }
  }
}
