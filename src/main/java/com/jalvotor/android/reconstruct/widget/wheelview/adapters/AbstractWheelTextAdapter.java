package com.jalvotor.android.reconstruct.widget.wheelview.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** 文字滚轮的适配器: 每项是一个居中的TextView, 选中项使用另一种文字颜色 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected final Context context;
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();
    private int textColor = Color.GRAY;
    private int selectedTextColor = Color.BLACK;
    private int textSize = 18;
    private int selection = -1;
    private int emptyItemResource = -1;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /** 第index项的文字 */
    protected abstract CharSequence getItemText(int index);

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
    }

    /** 文字大小, 单位sp */
    public void setTextSize(int size) {
        textSize = size;
    }

    /** 选中项的位置, 用选中颜色显示 */
    public void setSelection(int index) {
        selection = index;
        notifyDataChangedEvent();
    }

    /** 空白项的布局资源, -1表示空白项只是一个空的TextView */
    public void setEmptyItemResource(int resource) {
        emptyItemResource = resource;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setTextColor(index == selection ? selectedTextColor : textColor);
        CharSequence text = getItemText(index);
        view.setText(text == null ? "" : text);
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (emptyItemResource != -1) {
            return convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(emptyItemResource, parent, false);
        }
        return convertView != null ? convertView : new TextView(context);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    protected void notifyDataChangedEvent() {
        for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
            observer.onChanged();
        }
    }
}
