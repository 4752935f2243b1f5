/*
 * Sends the coupon list's action bar navigation click to the home page through
 * ActivityUtil.startHomePage, using the fragment's current activity.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.view.View;

import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class CouponCardNaviListener extends CustomListenerAdapter{

    final CouponCardFragment fragment;

    CouponCardNaviListener(CouponCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNaviClick(View view) {
        ActivityUtil.startHomePage(fragment.getActivity());
    }
}
