/*
 * Runs the second guide page as a lazily shown fragment whose images animate one after another.
 * When the fragment is shown, bindViews looks up the views once and posts STEP_1 to a
 * GuideStepHandler. Each step animates one view through animateThenSchedule, which also posts the
 * next step one animation length later. A click listener on the just-go image leaves the guide.
 */
package com.jalvotor.android.reconstruct.activities.guidepage;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalvotor.android.openpos.R;

public class GuidePageFragment extends BaseLazyFragment {

    public static final int STEP_1 = 0x1;
    public static final int STEP_2 = 0x2;
    public static final int STEP_3 = 0x3;
    public static final int STEP_4 = 0x4;
    public static final int STEP_5 = 0x5;
    public static final int STEP_6 = 0x6;
    /**
     * Serves as both the animator duration and the delay before the next step, so each step begins
     * as the previous animation ends.
     */
    public static final int ANIMATION_DURATION = 1000;
    FrameLayout container;
    ImageView weekDayImage;
    ImageView sloganImage;
    ImageView peopleImage;
    ImageView justGoButton;
    View rootView;
    private boolean initialized = false;
    /**
     * Set by the handler before the last step; once it is true, animateThenSchedule posts nothing,
     * which ends the chain.
     */
    boolean skipDelay = false;

    @Override
    protected void onFragmentHidden() {

    }

    @Override
    protected void onFragmentShown() {
        // Relies on rootView from onCreateView; the initialized guard keeps later showings from
        // restarting the sequence.
        bindViews(rootView);
    }

    View.OnClickListener clickListener = new GuideClickListener(this);
    Handler handler = new GuideStepHandler(this);

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Drops queued steps so none runs after destruction, when getActivity may no longer supply
        // a context for loading the animator.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_guidepage2, container, false);
        return rootView;
    }

    public void bindViews(View view) {
        if (!initialized) {
            if (getActivity().getActionBar() != null) {
                getActivity().getActionBar().hide();
            }
            container = (FrameLayout) view.findViewById(R.id.mContainer2);
            peopleImage = (ImageView) view.findViewById(R.id.mImagePeople2);
            justGoButton = (ImageView) view.findViewById(R.id.mJustGo);
            weekDayImage = (ImageView) view.findViewById(R.id.mMyWeekDay);
            sloganImage = (ImageView) view.findViewById(R.id.mSlogan2);
            initialized = true;
            handler.sendEmptyMessage(STEP_1);
            justGoButton.setOnClickListener(clickListener);
        }
    }

    final void animateThenSchedule(Object target, int what, Handler handler) {
        Animator animator = AnimatorInflater.loadAnimator(getActivity(), R.animator.anim_guide_transition);
        animator.setDuration(ANIMATION_DURATION);
        animator.setTarget(target);
        if (!skipDelay) {
            handler.sendEmptyMessageDelayed(what, ANIMATION_DURATION);
        }
        animator.start();
    }
}
