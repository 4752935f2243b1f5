/*
 * Base list adapter that holds an untyped item list and an item-click listener for subclasses.
 * setItems swaps the list and notifies observers, and getCount and getItem tolerate a null list;
 * getView here only hands back convertView or null, so subclasses build the rows.
 */
package com.jalvotor.android.reconstruct.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvotor.android.reconstruct.listener.OnItemClickListener;

import java.util.List;

public class BaseListAdapter3
        extends BaseAdapter {
    protected List<?> items;
    protected Context context = null;
    protected OnItemClickListener binder;

    public BaseListAdapter3() {
    }

    public BaseListAdapter3(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the list is null or empty, or when position is past the last index
     * (position 3 with 3 items); otherwise it returns convertView unchanged, which may itself be
     * null.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if ((this.items == null) || (this.items.isEmpty())) {
            return null;
        }
        if (position > this.items.size() - 1) {
            return null;
        }
        return convertView;
    }

    public int getCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    public Object getItem(int position) {
        if ((this.items == null) || (this.items.isEmpty())) {
            return null;
        }
        // A position at or past the list size throws from List.get.
        return this.items.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0.
        return 0L;
    }

    public void setBinder(OnItemClickListener binder) {
        this.binder = binder;
    }

    public List<?> getItems() {
        return this.items;
    }

    public void setItems(List<?> items) {
        // Keeps the caller's list by reference, so later changes to that list show up here.
        this.items = items;
        notifyDataSetChanged();
    }
}
