package com.jalvotor.android.reconstruct.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of T. Subclasses build each row in getActualView; mDatas holds the
 * rows and the data setters refresh the list.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    public Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDatas = new ArrayList<T>();

    public BaseListAdapter() {
    }

    public BaseListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    protected abstract View getActualView(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getActualView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getData() {
        return mDatas;
    }

    /** Keeps the caller's list itself and refreshes the rows. */
    public void setData(List<T> data) {
        mDatas = data;
        notifyDataSetChanged();
    }

    /** Appends a page of rows. */
    public void addData(List<T> data) {
        if (mDatas == null) {
            mDatas = new ArrayList<T>();
        }
        mDatas.addAll(data);
        notifyDataSetChanged();
    }
}
