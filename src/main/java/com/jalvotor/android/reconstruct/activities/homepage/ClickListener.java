/*
 * Routes clicks on the discover screen by view id. Coupon taps go to
 * DiscoverFragment.onCouponClick and the mobile-recharge tile goes to openMobileRecharge. Each
 * other payment tile first records its analytics event, then opens a window through
 * ActivityUtil.startWindow with its own numeric code.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.view.View;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;

class ClickListener implements View.OnClickListener{
    final DiscoverFragment fragment;

    ClickListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed match no case and are ignored.
        switch (v.getId()) {
            // Both the row background and its trade label pass the clicked view on, because
            // onCouponClick reads the coupon from that view's tag.
            case R.id.layout_background:
            case R.id.tv_trade:
                fragment.onCouponClick(v);
                break;
            case R.drawable.icon_shoppay:
            case R.id.layout_shop_pay:
                // The event is tracked before the window opens, so it is recorded even if opening
                // the window throws.
                AnalyticsHelper.trackEvent(fragment.getActivity(), "app_storepay");
                ActivityUtil.startWindow(165, fragment.getActivity());
                break;
            case R.id.layout_ali_charge:
                AnalyticsHelper.trackEvent(fragment.getActivity(), "app_alipay");
                ActivityUtil.startWindow(67, fragment.getActivity());
                break;
            case R.id.layout_tenpay:
                AnalyticsHelper.trackEvent(fragment.getActivity(), "app_pay");
                ActivityUtil.startWindow(1, fragment.getActivity());
                break;
            case R.id.layout_mobile_charge:
                fragment.openMobileRecharge(v);
                break;
        }
    }
}
