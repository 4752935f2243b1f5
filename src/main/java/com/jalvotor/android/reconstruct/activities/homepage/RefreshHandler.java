/*
 * Treats every message as a refresh request: it sets the fragment's loadState to STATE_REFRESH and
 * calls loadShops, ignoring the message contents.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler
{
    final NearbyDiscountFragment fragment;

    RefreshHandler (NearbyDiscountFragment nearbyDiscountFragment)
    {
        this.fragment = nearbyDiscountFragment;
    }

    @Override
    public void handleMessage (Message msg)
    {
        fragment.loadState = NearbyDiscountFragment.STATE_REFRESH;
        fragment.loadShops();
    }
}
