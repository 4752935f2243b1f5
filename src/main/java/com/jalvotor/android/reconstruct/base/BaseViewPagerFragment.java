/*
 * Base fragment that builds a tab strip and a paged child-fragment area once, then lets subclasses
 * fill the pager. initView finds the views, creates a ViewPageAdapter bound to the pager, and
 * calls setupPager followed by onAdapterReady, where subclasses add pages. Afterwards,
 * hidden-state changes are forwarded only to NearbyShopFragment children, and activity results go
 * to every child fragment held by the child fragment manager.
 */
package com.jalvotor.android.reconstruct.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.homepage.NearbyShopFragment;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.widget.ExtendedViewPager;

@SuppressLint("InflateParams")
public abstract class BaseViewPagerFragment extends BaseFragment {
    protected TabLayout tabLayout;// 滑动标签
    public ExtendedViewPager viewPager;
    public ViewPageAdapter pagerAdapter;
    protected boolean initialized = false;// 控制pagerAdapter初始化
    private String tag = "BaseViewPagerFragment";


    @Override
    public void initView(View view) {
        // The flag makes setup run once per instance; a second call with a fresh view keeps the
        // earlier tabLayout, viewPager and pagerAdapter.
        if (!initialized) {

            tabLayout = (TabLayout) view.findViewById(R.id.pager_tabstrip);
            final DisplayMetrics dm = getResources().getDisplayMetrics();
            int widht = dm.widthPixels;
            ViewGroup.LayoutParams lp=tabLayout.getLayoutParams();
            // Stretches the tab strip to the full screen width in pixels; with MODE_FIXED the tabs
            // then share that width.
            lp.width=widht;
            tabLayout.setLayoutParams(lp);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            viewPager = (ExtendedViewPager) view.findViewById(R.id.pager);
            // The adapter constructor attaches itself to the pager, so the pager has to be looked
            // up first.
            pagerAdapter = new ViewPageAdapter(getChildFragmentManager(), viewPager);

            setupPager();
            onAdapterReady(pagerAdapter);

            initialized = true;
        }
    }

    /**
     * 在pagerAdapter创建后、添加子页面前调用，子类可按需重写
     */
    protected void setupPager(){

    }

    /**
     * 用以配置pagerAdapter，添加子页面
     */
    protected abstract void onAdapterReady(ViewPageAdapter pagerAdapter);

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLog.debug(tag, "on hidden changed  ishidden=" + hidden);
        if(hasChildFragments()){
            try {
                // Anything thrown while walking or notifying the children is printed and
                // swallowed, so it does not escape this callback.
                for (Fragment fragment : getChildFragmentManager().getFragments()) {
                    if (fragment instanceof NearbyShopFragment) {
                        fragment.onHiddenChanged(hidden);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.debug(tag, "onActivityResult");
        if(hasChildFragments()) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {

                // Each child gets every result with the same request and result codes, whatever
                // request started it.
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
    private boolean hasChildFragments() {
        // Returns false when ListUtils.isEmpty reports the child fragment list as empty, so both
        // forwarding methods skip their loops.
        if(ListUtils.isEmpty(getChildFragmentManager().getFragments())){
            AppLog.debug(tag, "fragment size=0");
            return  false;
        }
        return  true;
    }
}
