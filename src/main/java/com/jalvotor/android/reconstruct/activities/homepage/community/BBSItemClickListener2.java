/*
 * Opens the detail screen for a tapped discussion row. It reads the row's NewsBBSInfo from the
 * view tag and starts BBSDetailActivity for a result, so CommunityFragment reloads its discussion
 * list on return.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.content.Intent;
import android.view.View;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.reconstruct.entity.NewsBBSInfo;
import com.jalvotor.android.reconstruct.listener.OnItemClickListener;

class BBSItemClickListener2 implements OnItemClickListener {
    final CommunityFragment fragment;

    BBSItemClickListener2(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int position) {
        NewsBBSInfo newsInfo = CommonUtils.getViewTagOfType(v, NewsBBSInfo.class);
        // A row whose tag yields no NewsBBSInfo is ignored.
        if (newsInfo != null) {
            Intent intent = new Intent(fragment.getActivity(), BBSDetailActivity.class);
            intent.putExtra("news_id", newsInfo.id);
            intent.putExtra("local_type", 103);
            // The fragment's own request code is what onActivityResult matches to trigger the
            // reload.
            fragment.startActivityForResult(intent, fragment.refreshRequestCode);
        }
    }
}
