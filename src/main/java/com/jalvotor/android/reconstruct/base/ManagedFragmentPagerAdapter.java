/*
 * Pager adapter whose pages can be appended, inserted or removed at run time. Fragments and titles
 * live in two parallel lists that each mutator changes together, and getItem, getCount and
 * getPageTitle read them by position. The mutators don't notify the pager themselves, so
 * notifyDataSetChanged has to follow a change.
 */
package com.jalvotor.android.reconstruct.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ManagedFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment2> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public ManagedFragmentPagerAdapter(FragmentManager fm) {

        super(fm);
    }

    public void addFragment(BaseFragment2 fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }
    public void removeFragment(BaseFragment2 fragment, String title) {
        fragments.remove(fragment);
        // List.remove(Object) drops the first equal title, so the lists stay aligned only when
        // that title sits at the same index as the fragment, as with distinct titles.
        titles.remove(title);
    } public void insertFragment( int position,BaseFragment2 fragment, String title) {
        // position must be between 0 and getCount(); otherwise the first add throws before either
        // list changes.
        fragments.add(position,fragment);
        titles.add(position,title);
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }

    public BaseFragment2 getFragment(int position) {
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
