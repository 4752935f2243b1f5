/*
 * Switches the window into search mode as the main layout slides out. Start shows the overlay and
 * keeps both layouts visible. End sets SEARCH_INDEX, hides the main layout and city button, shows
 * the search layout and result list, sets the search title, focuses the edit box and opens the
 * keyboard, then clears the animation and hides the overlay.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

class SearchShowAnimationListener implements Animation.AnimationListener {

  final CityMachWindow owner;

  SearchShowAnimationListener(CityMachWindow paramCityMachWindow) {
    this.owner = paramCityMachWindow;
  }

  public void onAnimationEnd(Animation paramAnimation) {
    this.owner.subContentIndex = CityMachWindow.SEARCH_INDEX;
    this.owner.scrollLayout.setVisibility(View.GONE);
    this.owner.searchLayout2.setVisibility(View.VISIBLE);
    this.owner.searchResultList.setVisibility(View.VISIBLE);
    this.owner.cityButton.setVisibility(View.GONE);
    this.owner.topBarTitle.setText("搜索");
    this.owner.searchEditText.requestFocus();
    // Focus is requested again after the box is made focusable in touch mode, because requestFocus
    // fails on a view that is not focusable in touch mode.
    this.owner.searchEditText.setFocusable(true);
    this.owner.searchEditText.setFocusableInTouchMode(true);
    this.owner.searchEditText.requestFocus();
    ((InputMethodManager) this.owner.searchEditText.getContext()
      .getSystemService("input_method")).showSoftInput(this.owner.searchEditText, 0);
    this.owner.scrollLayout.clearAnimation();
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
