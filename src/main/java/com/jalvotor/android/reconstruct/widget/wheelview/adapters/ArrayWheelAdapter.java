package com.jalvotor.android.reconstruct.widget.wheelview.adapters;

import android.content.Context;

/**
 * @desc 基於數組的WheelView adapter
 **/
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	
	// items
    private T items[];
    
    /**
     * 構造函數
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, T items[]) {
        super(context);
        setEmptyItemResource(-1);
        this.items = items;
    }

    /**
     * 構造函數，items需之後通過setItems設置
     * @param context the current context
     */
    public ArrayWheelAdapter(Context context) {
        super(context);
    }
    
    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes give null instead of throwing. Items must be set first, because the
        // no-items constructor leaves the array null.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
    
    /** 
     * 設置wheel的item集合
     * @param items the items
     */
    public void setItems(T[] items) {
    	this.items = items;
    	// Observers are notified only after the array is replaced, so they read the new items.
    	notifyDataChangedEvent();
    }
}
