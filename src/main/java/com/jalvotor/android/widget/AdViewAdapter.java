/*
 * Builds the fixed set of four page views that AdViewFlow adds to its flipper. Each page is
 * inflated from the list item layout and given an image chosen by its index through
 * getImageResource.
 */
package com.jalvotor.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jalvotor.android.openpos.R;

import java.util.ArrayList;

public class AdViewAdapter {
	private Context mContext;
	private ArrayList<String> mArrayList;

	public AdViewAdapter(Context context, ArrayList<String> arrayList) {
		mContext = context;
		mArrayList = arrayList;
	}

	public AdViewAdapter(Context context) {
		mContext = context;
	}

	public ArrayList<View> getArrayViewObject() {
		ArrayList<View> arrayList = new ArrayList<View>();
		View view_item;
		ImageView item_img;
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (int j = 0; j < 4; j++) {
			view_item = mInflater.inflate(R.layout.listview_item, null);
			item_img = (ImageView) view_item.findViewById(R.id.imageView);
			// Any failure while setting the image is swallowed, so the page is still added without
			// it.
			try {
				item_img.setImageResource(getImageResource(j));
			} catch (Exception e) {
			}
			arrayList.add(view_item);
		}

		return arrayList;
	}
	
	private int getImageResource(int j) {
		return -1;
	}

}
