/*
 * When run, shows the reward-points web view and hides the placeholder, reaching the fragment
 * through the toggler's owner. Both views must already exist, since neither is null-checked.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.view.View;

class ViewToggleRunnable implements Runnable {

    final RewardPointsFragment.LayoutToggler holder;

    ViewToggleRunnable(RewardPointsFragment.LayoutToggler toggler){
        holder = toggler;
    }

    @Override
    public void run() {
        holder.owner.webView.setVisibility(View.VISIBLE);
        holder.owner.placeholderView.setVisibility(View.GONE);

    }
}
