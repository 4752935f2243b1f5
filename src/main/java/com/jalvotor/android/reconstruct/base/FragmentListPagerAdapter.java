/*
 * Pager adapter over dialog fragments in insertion order, with a title for each. addFragment
 * appends to both lists, so index i of each refers to the same page, and getItem, getCount and
 * getPageTitle all read by that index.
 */
package com.jalvotor.android.reconstruct.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    private final List<BaseDialogFragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    @Override
    public Fragment getItem(int position) {
        // The pager calls this for positions it has not created yet; an index at or past getCount
        // throws from List.get.
        return getFragment(position);
    }
    public FragmentListPagerAdapter(FragmentManager fm) {

        super(fm);
    }

    public void addFragment(BaseDialogFragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    public BaseDialogFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
