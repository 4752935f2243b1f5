/* Stand-in for the Baidu map SDK's marker overlay: subclasses supply the items, populate() takes them in. */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay extends Overlay {
    final Drawable marker;
    final List<OverlayItem> items = new ArrayList<OverlayItem>();

    public ItemizedOverlay(Drawable marker) {
        this.marker = marker;
    }

    protected abstract OverlayItem createItem(int i);

    public abstract int size();

    protected void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }
}
