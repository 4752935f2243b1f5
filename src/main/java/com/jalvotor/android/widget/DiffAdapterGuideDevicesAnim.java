package com.jalvotor.android.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalvotor.android.openpos.R;

/**
 * The eight pages of the card reader guide (the same pictures and frame animations as
 * GuideDevicesActivity01..08) for a ViewFlowForBeginGuide; a page's animation starts once its view
 * is attached.
 */
public class DiffAdapterGuideDevicesAnim extends BaseAdapter {

	private static final int[] PAGES = { R.drawable.appear1, R.drawable.appear2,
			R.anim.e_card_success_anim, R.anim.e_card_error_anim, R.anim.e_card_appear_error_anim,
			R.anim.e_card_appear_slow_error_anim, R.anim.e_card_slow_error_anim, 2130968595 };

	private final Context context;
	private final View viewFlow;

	public DiffAdapterGuideDevicesAnim(Context context, View viewFlow) {
		this.context = context;
		this.viewFlow = viewFlow;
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
		if (position < 2) {
			page.setImageResource(PAGES[position]);
		} else {
			page.setBackgroundResource(PAGES[position]);
			final AnimationDrawable anim = (AnimationDrawable) page.getBackground();
			viewFlow.post(new Runnable() {
				public void run() {
					anim.start();
				}
			});
		}
		return page;
	}
}
