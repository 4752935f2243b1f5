/*
 * First guide page: it inflates its layout, and the first time BaseLazyFragment reports it shown,
 * it binds four views and starts GuideAnimHandler's step chain.
 */
package com.jalvotor.android.reconstruct.activities.guidepage;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalvotor.android.openpos.R;

public class GuideFirstPageFragment extends BaseLazyFragment {

	FrameLayout container;
	ImageView weekendView;
	ImageView sloganView;
	ImageView peopleView;
	
	/**
	 * Message codes that GuideAnimHandler runs in this order, each posted STEP_DELAY_MS after the
	 * previous one. The slogan therefore starts about 3 × 1000 = 3000 ms after the people image.
	 */
	public static final int STEP_PEOPLE = 1;
	public static final int STEP_CONTAINER = 2;
	public static final int STEP_WEEKEND = 3;
	public static final int STEP_SLOGAN = 4;
	public static final int STEP_DELAY_MS = 1000;
	
	/**
	 * Created with the fragment; it receives the step messages sent from bindViews.
	 */
	Handler animHandler = new GuideAnimHandler(this);
	View rootView;
	/**
	 * Latch so that binding and the animation run once per fragment instance, even if the page is
	 * shown again.
	 */
	private boolean viewsBound = false;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_guidepage1, container, false);
		return rootView;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onFragmentShown() {
		bindViews(rootView);
	}
	
	@Override
	protected void onFragmentHidden() {
	}
	
	public void bindViews(View holder){
		if(!viewsBound){
			getActivity().getActionBar().hide();
			container = (FrameLayout) holder.findViewById(R.id.mContainer);
			weekendView = (ImageView) holder.findViewById(R.id.mMyWeekend);
			sloganView = (ImageView) holder.findViewById(R.id.mSlogan);
			peopleView = (ImageView) holder.findViewById(R.id.mImagePeople);
			viewsBound = true;
			animHandler.sendEmptyMessage(STEP_PEOPLE);
		}
	}
}
