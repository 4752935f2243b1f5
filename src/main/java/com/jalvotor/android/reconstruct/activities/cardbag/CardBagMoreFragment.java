/*
 * Shows a menu with a coupon entry and a red-envelope entry; tapping one opens the matching list
 * fragment through ActivityUtil.showFragment. The action bar's navigation click is routed through
 * CardBagMoreNaviListener, which presses back on the hosting CardBagActivity.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.view.View;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseFragment;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.widget.CustomChooseItemLayout;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

public class CardBagMoreFragment extends BaseFragment implements View.OnClickListener {

    View rootView2;

    CustomChooseItemLayout couponItem, envelopeItem;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cardbag_more;
    }

    @Override
    public void initView(View view) {
        // The initialized flag makes the view lookups and listener wiring run only on the first
        // call to initView for this instance.
        if (!initialized) {

            couponItem = ((CustomChooseItemLayout) view.findViewById(R.id.layout_coupon));
            envelopeItem = ((CustomChooseItemLayout) view.findViewById(R.id.layout_envelope));
            actionBar = ((CustomActionBar) view.findViewById(android.support.design.R.id.action_bar));

            couponItem.setOnClickListener(this);
            envelopeItem.setOnClickListener(this);

            actionBar.setActionBarListener(navListener);
            initialized = true;
        }
    }

    CustomActionBar actionBar;
    CustomListenerAdapter navListener = new CardBagMoreNaviListener(this);

    private boolean initialized;

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id, so clicks from any other view are ignored. Each tap
        // creates a fresh fragment instance.
        switch (v.getId()) {
            case R.id.layout_coupon:
                ActivityUtil.showFragment(getActivity(), new CouponCardFragment());
                break;
            case R.id.layout_envelope:
                ActivityUtil.showFragment(getActivity(), new RedEnvelopFragment());
                break;
        }
    }
}
