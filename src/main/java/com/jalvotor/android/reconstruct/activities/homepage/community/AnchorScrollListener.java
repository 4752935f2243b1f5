package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.jalvotor.android.reconstruct.util.AppLog;

/**
 * Hides the publish anchor while the list moves and brings it back once scrolling goes idle.
 * Applies only to type 102.
 */
class AnchorScrollListener extends RecyclerView.OnScrollListener {
    final ModuleContentFragment owner;
    private boolean hiding;
    
    AnchorScrollListener(ModuleContentFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        AppLog.debug(owner.TAG4, "onScrolled state=" + recyclerView.getScrollState());
        
        if (!hiding
                && owner.localType == 102
                && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            hiding = true;
            owner.anchorView.setAlpha(1);
            owner.anchorView.animate().alpha(0).setDuration(1000)
                    .setInterpolator(new AccelerateInterpolator()).setStartDelay(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (hiding) {
                                owner.anchorView.setVisibility(View.GONE);
                            }
                        }
                    }).start();
            // GONE is set when the fade ends. onScrollStateChanged checks the hiding flag to decide
            // when to show the button again.
        }
    }
    
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Reaching idle brings the anchor back with a 1000 ms fade-in
        // after a 200 ms delay.
        if (hiding
                && owner.localType == 102
                && newState == RecyclerView.SCROLL_STATE_IDLE) {
            hiding = false;
            owner.anchorView.setVisibility(View.VISIBLE);
            owner.anchorView.setAlpha(0);
            owner.anchorView.animate().alpha(1).setDuration(1000).setInterpolator(new AccelerateInterpolator())
                    .setStartDelay(200).setListener(null).start();
        }
        AppLog.debug(owner.TAG4, "onScrollStateChanged");
    }
}
