package com.jalvotor.android.reconstruct.widget.wheelview.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * wheel view的相關操作接口
 **/
public interface WheelViewAdapter {
	
	/**
	 * 獲取wheel view中的item數
	 * @return 返回wheel view中的item數
	 * @see #getItem(int, View, ViewGroup)
	 */
    public int getItemsCount();

    /**
     * 獲取指定位置的view
     * @param index item in adapter
     * @param convertView 可重用view
     * @param parent 該view實際放置的父view
     * @return view
     * @see #getItemsCount()
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 獲取空item view或用於wheel視圖的填充，就像是 (第一個)或(最後一個)item
     * @param convertView 可重用view
     * @param parent 該view實際放置的父view
     * @return view
     * @see #getItem(int, View, ViewGroup)
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the observer to be registered
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     * @param observer the observer to be unregistered
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
