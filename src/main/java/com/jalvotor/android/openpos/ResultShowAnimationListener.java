/*
 * Restores the main merchant view when the search layout slides out after back. Start keeps both
 * layouts visible under the overlay for the transition. End sets MAIN_INDEX, hides the search
 * layout and both lists, shows the city button and main title, and hides the overlay.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.view.animation.Animation;

class ResultShowAnimationListener implements Animation.AnimationListener {

  final CityMachWindow owner;

  ResultShowAnimationListener(CityMachWindow paramCityMachWindow) {
    this.owner = paramCityMachWindow;
  }

  public void onAnimationEnd(Animation paramAnimation) {
    this.owner.subContentIndex = CityMachWindow.MAIN_INDEX;
    this.owner.scrollLayout.setVisibility(View.VISIBLE);
    this.owner.searchLayout2.setVisibility(View.GONE);
    this.owner.searchResultList.setVisibility(View.GONE);
    this.owner.cityButton.setVisibility(View.VISIBLE);
    // Puts back the main title that SearchShowAnimationListener replaced with the search title.
    this.owner.topBarTitle.setText("优惠商户");
    this.owner.searchHistoryList.setVisibility(View.GONE);
    this.owner.searchLayout2.clearAnimation();
    this.owner.transparentWindow.setVisibility(View.GONE);
  }

  public void onAnimationRepeat(Animation paramAnimation) {
  }

  public void onAnimationStart(Animation paramAnimation) {
    this.owner.transparentWindow.setVisibility(View.VISIBLE);
    this.owner.scrollLayout.setVisibility(View.VISIBLE);
    this.owner.searchLayout2.setVisibility(View.VISIBLE);
  }
}
