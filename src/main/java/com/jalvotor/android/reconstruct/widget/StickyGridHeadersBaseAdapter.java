/*
 * Extends ListAdapter with sections: a header count, item count per header, and each header's
 * view.
 */
package com.jalvotor.android.reconstruct.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersBaseAdapter extends ListAdapter {

    int getNumHeaders();

    int getCountForHeader(int header);

    View getHeaderView(int position, View convertView, ViewGroup parent);
}
