/*
 * Keeps the four page-indicator images of a BeginGuideWindow in step with its guide view flow.
 * When a page becomes current, the matching select image gets the on icon and the other three get
 * the off icon. It writes the owner's select1 to select4 fields directly, so those fields must be
 * set before any switch is reported.
 */
package com.jalvotor.android.openpos;

import android.view.View;

import com.jalvotor.android.widget.ViewFlowForBeginGuide;

class GuideViewSwitchListener implements ViewFlowForBeginGuide.ViewSwitchListener {
    final BeginGuideWindow owner;

    GuideViewSwitchListener(BeginGuideWindow owner) {
        this.owner = owner;
    }

    /**
     * Position is zero-based: 0 lights select1 and 3 lights select4; any other position leaves all
     * four images as they were.
     */
    public void onSwitched(View view, int position) {
        switch (position) {
            case 0:
                this.owner.select1.setImageResource(R.drawable.ico_y_on);
                this.owner.select2.setImageResource(R.drawable.ico_y_f);
                this.owner.select3.setImageResource(R.drawable.ico_y_f);
                this.owner.select4.setImageResource(R.drawable.ico_y_f);
                return;
            case 1:
                this.owner.select1.setImageResource(R.drawable.ico_y_f);
                this.owner.select2.setImageResource(R.drawable.ico_y_on);
                this.owner.select3.setImageResource(R.drawable.ico_y_f);
                this.owner.select4.setImageResource(R.drawable.ico_y_f);
                return;
            case 2:
                this.owner.select1.setImageResource(R.drawable.ico_y_f);
                this.owner.select2.setImageResource(R.drawable.ico_y_f);
                this.owner.select3.setImageResource(R.drawable.ico_y_on);
                this.owner.select4.setImageResource(R.drawable.ico_y_f);
                return;
            case 3:
                this.owner.select1.setImageResource(R.drawable.ico_y_f);
                this.owner.select2.setImageResource(R.drawable.ico_y_f);
                this.owner.select3.setImageResource(R.drawable.ico_y_f);
                this.owner.select4.setImageResource(R.drawable.ico_y_on);
                return;
            default:
                return;
        }
    }
}
