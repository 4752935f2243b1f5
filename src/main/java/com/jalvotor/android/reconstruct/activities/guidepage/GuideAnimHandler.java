/*
 * Drives the first guide page's entrance sequence. Each message animates one view with
 * anim_guide_transition for 1000 ms and schedules the next step STEP_DELAY_MS later. The order is
 * people, container, weekend, slogan, and the chain ends after the slogan.
 */
package com.jalvotor.android.reconstruct.activities.guidepage;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.R;

class GuideAnimHandler extends Handler{
	final GuideFirstPageFragment fragment;
	
	GuideAnimHandler(GuideFirstPageFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Delayed messages can arrive after the fragment has detached. With no activity to load
		// the animator from, this step and all later ones are dropped.
		if (fragment.getActivity() == null) {
			return;
		}
		// A new animator is loaded for every message, so each view gets its own instance.
		Animator anim = AnimatorInflater.loadAnimator(fragment.getActivity(), R.animator.anim_guide_transition);
		anim.setDuration(1000);
		super.handleMessage(msg);
		switch(msg.what){
		case GuideFirstPageFragment.STEP_PEOPLE:
			anim.setTarget(fragment.peopleView);
			anim.start();
			this.sendEmptyMessageDelayed(GuideFirstPageFragment.STEP_CONTAINER, GuideFirstPageFragment.STEP_DELAY_MS);
			break;
		case GuideFirstPageFragment.STEP_CONTAINER:
			anim.setTarget(fragment.container);
			anim.start();
			this.sendEmptyMessageDelayed(GuideFirstPageFragment.STEP_WEEKEND, GuideFirstPageFragment.STEP_DELAY_MS);
			break;
		case GuideFirstPageFragment.STEP_WEEKEND:
			anim.setTarget(fragment.weekendView);
			anim.start();
			this.sendEmptyMessageDelayed(GuideFirstPageFragment.STEP_SLOGAN, GuideFirstPageFragment.STEP_DELAY_MS);
			break;
		case GuideFirstPageFragment.STEP_SLOGAN:
			anim.setTarget(fragment.sloganView);
			anim.start();
			break;
		}
	}

}
