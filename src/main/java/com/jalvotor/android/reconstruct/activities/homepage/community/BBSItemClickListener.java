/*
 * Opens BBSDetailActivity for the clicked item, using the NewsBBSInfo that ModuleContentAdapter
 * stored as the item view's tag; the position argument is not used.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.content.Intent;
import android.view.View;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.reconstruct.entity.NewsBBSInfo;
import com.jalvotor.android.reconstruct.util.AppLog;

class BBSItemClickListener implements ModuleContentAdapter.OnItemClickListener {
    final ModuleContentFragment owner;
    
    
    BBSItemClickListener(ModuleContentFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onItemClick(View view, int position) {
        // A view without a NewsBBSInfo tag yields null, and the click is then only logged.
        NewsBBSInfo info = CommonUtils.getViewTagOfType(view, NewsBBSInfo.class);
        if (info != null) {
            Intent intent = new Intent(owner.getActivity(), BBSDetailActivity.class);
            intent.putExtra("news_id", info.id);
            intent.putExtra(ModuleContentFragment.LOCAL_TYPE_KEY, owner.localType);
            // The activity is started with REQUEST_DETAIL so that the fragment's onActivityResult
            // refreshes the list when the detail screen returns.
            owner.startActivityForResult(intent, owner.REQUEST_DETAIL);
        } else {
            AppLog.debug(owner.TAG4, "bbs info is null");
        }
    }
    
}
