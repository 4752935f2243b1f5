/*
 * State-saving pager adapter that keeps page descriptions (title, tag, fragment class, arguments)
 * and creates a fresh fragment from them whenever the pager asks. Constructing it attaches it to
 * the given pager. Each add, remove or clear then calls notifyDataSetChanged, and because
 * getItemPosition always returns POSITION_NONE the pager rebuilds every page on each notification.
 * setPendingPosition redirects the next fragment creation to another page's description, and the
 * listener is told each position handed to getItem.
 */
package com.jalvotor.android.reconstruct.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.listener.OnTabSelectedListener;
import com.jalvotor.android.reconstruct.entity.ViewPageInfo;
import com.jalvotor.android.reconstruct.widget.ExtendedViewPager;

import java.util.ArrayList;

@SuppressLint({ "Recycle", "InflateParams" })
public class ViewPageAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<ViewPageInfo> pages = new ArrayList<>();
    private final ExtendedViewPager viewPager;
    private final Context context;

    private int pendingPosition = -1;
    private OnTabSelectedListener listener;

    public ViewPageAdapter(FragmentManager fm, ExtendedViewPager vp) {
        super(fm);
        this.context = vp.getContext();
        this.viewPager = vp;
        // Binding here means the pager already has this adapter, still empty, before any page is
        // added.
        this.viewPager.setAdapter(this);
    }

    public void addPage(String title, String tag, Class<?> clss, Bundle args) {
        addPageTab(new ViewPageInfo(title, tag, clss, args));
    }

    public void addPage(String title, String tag, Class<?> clss) {
        addPageTab(new ViewPageInfo(title, tag, clss, null));
    }

    public void addPages(ArrayList<ViewPageInfo> pages) {
        for(ViewPageInfo page: pages) {
            addPageTab(page);
        }
    }

    private void addPageTab(ViewPageInfo page) {
        // Null pages are ignored without a notification.
        if (page != null) {
            final View view = LayoutInflater.from(context).inflate(R.layout.fragment_base_viewpage_tab_item, null, false);
            final TextView textView = (TextView) view.findViewById(R.id.tab_title);
            textView.setText(page.title);
            pages.add(page);
            // Notifies once per page, so addPages with n entries triggers n rebuilds.
            notifyDataSetChanged();
        }
    }

    public void removeFirstPage() {
        removePage(0);
    }

    public void removePage(int position) {
        if (!pages.isEmpty()) {
            // Clamps out-of-range positions instead of failing: with 3 pages, -1 removes page 0
            // and 5 removes page 2.
            position = (position < 0) ? 0 : position;
            position = (position >= pages.size()) ? pages.size() - 1 : position;

            pages.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clearPages() {
        // Skipping the notification when the list is already empty avoids a needless rebuild.
        if (!pages.isEmpty()) {
            pages.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every fragment as gone, so notifyDataSetChanged destroys and recreates all pages
        // and picks up removals and pendingPosition changes.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        ViewPageInfo info;
        // 若设置了有效的pendingPosition，本次创建使用该位置的页面，之后复位
        if (pendingPosition > -1 && pendingPosition < getCount()) {
            // Example: with 3 pages and pendingPosition 2, getItem(0) builds page 2's fragment and
            // resets the field, so later calls use their own position.
            info = pages.get(pendingPosition);
            pendingPosition = -1;
        } else {
            info = pages.get(position);
        }
        // The listener receives the requested position, not the pending one that may have been
        // used above.
        if (listener!=null)listener.onTabSelected(position);



        // Creates a new instance from the fragment's class name and stored arguments, which needs
        // a public no-argument constructor on that class.
        return Fragment.instantiate(context, info.clss.getName(), info.args);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }

    public void setListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setPendingPosition(int position) {
        // Values outside 0..getCount()-1 are ignored by getItem, which then falls back to the
        // requested position.
        pendingPosition = position;
        notifyDataSetChanged();
    }
}
