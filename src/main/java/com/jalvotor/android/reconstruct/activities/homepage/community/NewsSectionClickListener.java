/*
 * Opens the list for a post's section when its section label is tapped.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.view.View;

import com.jalvotor.android.reconstruct.entity.NewsBBSInfo;
import com.jalvotor.android.reconstruct.util.ActivityUtil;

class NewsSectionClickListener implements View.OnClickListener {
    final BBSAdapter adapter;
    final NewsBBSInfo info;

    NewsSectionClickListener(BBSAdapter _adapter, NewsBBSInfo _info) {
        this.adapter = _adapter;
        this.info = _info;
    }

    @Override
    public void onClick(View v) {
        // Passes the post's section id and name along with the fixed value 103.
        ActivityUtil.openCommonFragment(adapter.context, info.section_id,
                info.section_name, 103);
    }
}
