package com.jalvotor.android.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalvotor.android.openpos.R;

/**
 * The seven pages of the NFC pay guide, one picture each, for a ViewFlowForBeginGuide.
 */
public class NfcGuideAdapter extends BaseAdapter {

	private static final int[] PAGES = { R.drawable.nfc_guide_1, R.drawable.nfc_guide_2,
			R.drawable.nfc_guide_3, R.drawable.nfc_guide_4, R.drawable.nfc_guide_5,
			R.drawable.nfc_guide_6, R.drawable.nfc_guide_7 };

	private final Context context;

	public NfcGuideAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return PAGES.length;
	}

	@Override
	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView page = new ImageView(context);
		page.setImageResource(PAGES[position]);
		return page;
	}
}
