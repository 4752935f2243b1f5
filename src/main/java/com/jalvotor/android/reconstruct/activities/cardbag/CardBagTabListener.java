/*
 * Reports which card bag tab was selected by sending one analytics event name per tab index to
 * AnalyticsHelper.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import com.jalvotor.android.reconstruct.listener.OnTabSelectedListener;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;

class CardBagTabListener implements OnTabSelectedListener {

    final CardBagFragment fragment;

    CardBagTabListener(CardBagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(int index) {
        // Indexes 0, 1 and 2 follow the page order set in CardBagFragment.onAdapterReady. Any
        // other index sends no event.
        switch (index) {
            case 0:
                AnalyticsHelper.trackEvent(fragment.getActivity(), "account_cards_bk");
                break;
            case 1:
                AnalyticsHelper.trackEvent(fragment.getActivity(), "account_cards_cp");
                break;
            case 2:
                AnalyticsHelper.trackEvent(fragment.getActivity(), "account_cards_gf");
                break;
        }
    }

}
