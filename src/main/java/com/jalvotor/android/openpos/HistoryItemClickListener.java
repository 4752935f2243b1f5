/*
 * Turns a tap on a search history row into a search: the row's text is read from the list by
 * position and passed to CityMachWindow.searchFromHistory, which runs the private searchCoupons.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

  final HistoryShowAnimationListener owner;

  HistoryItemClickListener(HistoryShowAnimationListener paramHistoryShowAnimationListener) {
    this.owner = paramHistoryShowAnimationListener;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
      int paramInt, long paramLong) {
    String str = (String) this.owner.owner.searchHistoryList.getItemAtPosition(paramInt);
    CityMachWindow.searchFromHistory(this.owner.owner, str);
  }
}
