/*
 * Hosts a three-page tabbed pager of bank cards, coupons and red envelopes beneath a custom action
 * bar. When the pager adapter is ready, onAdapterReady registers the three pages with their names
 * and tags, adds matching tabs and links the tabs to the pager. Tab selections go to
 * CardBagTabListener for analytics. initView sets up the action bar, whose back button is routed
 * through CardBagActionListener to goBack.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.content.Intent;
import android.view.View;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseViewPagerFragment;
import com.jalvotor.android.reconstruct.base.ViewPageAdapter;
import com.jalvotor.android.reconstruct.listener.OnTabSelectedListener;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

public class CardBagFragment extends BaseViewPagerFragment {

    private OnTabSelectedListener tabListener = new CardBagTabListener(this);

    CustomListenerAdapter actionListener = new CardBagActionListener(this);

    @Override
    protected void onAdapterReady(ViewPageAdapter adapter) {

        // Both arrays are read at indexes 0 to 2, so each resource array must hold at least three
        // entries in the same order as the pages below.
        String[] pageName = getResources().getStringArray(R.array.page_cardbag);
        String[] pageTag = getResources().getStringArray(R.array.page_cardbag_tag);
        adapter.addPage(pageName[0], pageTag[0], BankCardFragment.class);
        adapter.addPage(pageName[1], pageTag[1], CouponCardFragment.class);
        adapter.addPage(pageName[2], pageTag[2], RedEnvelopFragment.class);
        adapter.setListener(tabListener);

        // Tabs are added in the same order as the pages so that tab index and page index match
        // before setupWithViewPager links them.
        tabLayout.addTab(tabLayout.newTab().setText(pageName[0]));
        tabLayout.addTab(tabLayout.newTab().setText(pageName[1]));
        tabLayout.addTab(tabLayout.newTab().setText(pageName[2]));

        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);

    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // The bar is found by the design support library's action_bar id, so the layout must
        // contain a CustomActionBar with that id.
        actionBar = ((CustomActionBar) view.findViewById(android.support.design.R.id.action_bar));
        actionBar.setActionBarListener(actionListener);

        actionBar.setLeftDrawable(R.drawable.icon_back);
        // Both right-hand icons are cleared, so the bar shows only the back icon and the title.
        actionBar.setRightDrawable1(0);
        actionBar.setRightDrawable2(null);
        actionBar.setTitle(getString(R.string.mycardbag));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_viewpage;
    }

    @Override
    protected void setupPager() {
        // Keeps up to three pages on each side alive offscreen, which covers all three pages, so
        // switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Shows the same toast for every result, whatever the request or result code.
        DialogUtil.showToast(getActivity(), "我收到了");

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    CustomActionBar actionBar;

}
