/*
 * Turns tab selections into analytics events: indexes 0, 1 and 2 each send a fixed event name
 * through AnalyticsHelper, using the owning fragment's activity as context, and any other index
 * sends nothing.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import com.jalvotor.android.reconstruct.listener.OnTabSelectedListener;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;

class ShopTabClickListener implements OnTabSelectedListener {

    ShopTabFragment owner;

    ShopTabClickListener(ShopTabFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onTabSelected(int index) {
        switch (index) {
            case 0:
                AnalyticsHelper.trackEvent(owner.getActivity(), "clickhometab");
                break;
            case 1:
                AnalyticsHelper.trackEvent(owner.getActivity(), "clickbargaintab");
                break;
            case 2:
                AnalyticsHelper.trackEvent(owner.getActivity(), "clickintegmalltab");
                break;
        }
    }

}
