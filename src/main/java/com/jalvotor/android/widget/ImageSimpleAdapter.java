package com.jalvotor.android.widget;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * List adapter for message rows: title, date and content texts plus a read/unread icon given as a
 * drawable resource id, bound as SimpleAdapter binds them.
 */
public class ImageSimpleAdapter extends SimpleAdapter {

	public ImageSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
