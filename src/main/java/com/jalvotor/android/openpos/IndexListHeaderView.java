/*
 * Inflates the index_listview_header_view layout in the constructor, adds it to this LinearLayout
 * centred by gravity, and keeps a reference to its top line view.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class IndexListHeaderView extends LinearLayout {

	private Context context;

	private View topLine;

	public IndexListHeaderView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		View headerview = LayoutInflater.from(context).inflate(
				R.layout.index_listview_header_view, null);
		topLine = headerview.findViewById(R.id.topline);
		this.addView(headerview);
		this.setGravity(Gravity.CENTER);
	}
}
