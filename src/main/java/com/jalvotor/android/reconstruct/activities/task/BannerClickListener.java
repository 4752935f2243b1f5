/*
 * Opens a banner's link when a carousel item is tapped. It reads the banner list, context and log
 * tag straight from the owning adapter, so it always works on the adapter's current list.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.text.TextUtils;

import com.jalvotor.android.reconstruct.entity.LebeiTaskBannerResposne;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ListUtils;

class BannerClickListener implements com.bigkoo.convenientbanner.listener.OnItemClickListener {

    final TaskAdapter2.BannerViewHolder ownerHolder;
    final TaskAdapter2 owner;

    BannerClickListener(TaskAdapter2.BannerViewHolder holder, TaskAdapter2 adapter) {
        this.ownerHolder = holder;
        this.owner = adapter;
    }

    @Override
    public void onItemClick(int position) {
        if (!ListUtils.isEmpty(this.owner.banners)) {
            LebeiTaskBannerResposne.BannerBean bean = this.owner.banners
                    .get(position % this.owner.banners.size());
            if (bean != null) {
                AppLog.debug(TaskAdapter2.logTag, "banner bean=" + bean.toString());
                String banner_url = bean.banner_url;
                // Empty links and links not starting with "http" are ignored without any feedback.
                if (!TextUtils.isEmpty(banner_url) && banner_url.startsWith("http")) {
                    ActivityUtil.openWebView(this.owner.context, banner_url);
                }
            } else {
                AppLog.debug(TaskAdapter2.logTag, "banner bean is null");
            }
        }
    }
}
