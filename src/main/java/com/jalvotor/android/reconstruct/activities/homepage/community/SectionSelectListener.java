/*
 * Marks the tapped section as selected, then posts ReturnSelectionRunnable on the view after 200
 * ms. The delay gives the selection marker time to redraw before the activity closes with that
 * section as its result.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.view.View;

import com.jalvotor.android.reconstruct.listener.OnItemClickListener;

class SectionSelectListener implements OnItemClickListener {
    final ChooseBBSSectionActivity activity;

    SectionSelectListener(ChooseBBSSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (activity.sectionAdapter != null) {
            activity.sectionAdapter.setSelectedPosition(position);
            view.postDelayed(new ReturnSelectionRunnable(this), 200); //延迟200毫秒处理跳转
        }
    }
}
