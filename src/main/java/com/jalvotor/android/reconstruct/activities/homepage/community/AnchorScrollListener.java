package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.jalvotor.android.reconstruct.util.AppLog;

/**
 * Hides the publish anchor while the list moves and brings it back on the next scroll state
 * change. Applies only to type 102.
 */
class AnchorScrollListener extends RecyclerView.OnScrollListener {
    final ModuleContentFragment owner;
    
    AnchorScrollListener(ModuleContentFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        AppLog.debug(owner.TAG4, "onScrolled state=" + recyclerView.getScrollState());
        
        if (owner.anchorView.getVisibility() == View.VISIBLE
                && owner.localType == 102
                && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            owner.anchorView.setAlpha(1);
            owner.anchorView.animate().alpha(0).setDuration(1000)
                    .setInterpolator(new AccelerateInterpolator()).setStartDelay(200).start();
            // GONE is set in the same call that starts the fade. onScrollStateChanged checks GONE
            // to decide when to show the button again.
            owner.anchorView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Any state change, including reaching idle, brings the anchor back with a 1000 ms fade-in
        // after a 200 ms delay.
        if (owner.anchorView.getVisibility() == View.GONE
                && owner.localType == 102) {
            owner.anchorView.setVisibility(View.VISIBLE);
            owner.anchorView.setAlpha(0);
            owner.anchorView.animate().alpha(1).setDuration(1000).setInterpolator(new AccelerateInterpolator())
                    .setStartDelay(200).start();
        }
        AppLog.debug(owner.TAG4, "onScrollStateChanged");
    }
}
