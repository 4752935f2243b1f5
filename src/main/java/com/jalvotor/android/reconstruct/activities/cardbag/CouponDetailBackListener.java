/*
 * Makes the coupon detail action bar's navigation button act like the system back button by
 * calling the activity's onBackPressed.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class CouponDetailBackListener extends CustomListenerAdapter {

    final CouponDetailActivity activity;

    CouponDetailBackListener(CouponDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNaviClick(View view) {
        activity.onBackPressed();
    }
}
