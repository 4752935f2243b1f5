package com.jalvotor.android.reconstruct.entity;

import com.jalvotor.android.openpos.PaymentTabContent;

public class TabContentInfo {
    public PaymentTabContent mTabContent;
    public int index;

    public TabContentInfo(PaymentTabContent tabContent, int index) {
        this.mTabContent = tabContent;
        this.index = index;
    }

    @Override
    public boolean equals(Object o) {
        // Equal whenever index matches, whatever mTabContent holds. Passing null or another type
        // throws.
        TabContentInfo info = (TabContentInfo) o;
        return index == info.index;
    }

}
