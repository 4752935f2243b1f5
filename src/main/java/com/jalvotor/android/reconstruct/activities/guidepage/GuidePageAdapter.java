/*
 * Serves two inflated guide pages to a ViewPager and plays a chained animation on each page as it
 * is instantiated. Both page views are built once in the constructor and reused, and their child
 * images are kept in fields so the animation listener can retarget them. Each instantiateItem
 * loads a fresh animator and starts it on the page's people image. An inner listener then restarts
 * that same animator on the next view each time a run ends.
 */
package com.jalvotor.android.reconstruct.activities.guidepage;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalvotor.android.openpos.R;

import java.util.ArrayList;
import java.util.List;

public class GuidePageAdapter extends PagerAdapter {

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page View itself as its key object, so identity is enough
        // here.
        return arg0 == arg1;
    }

    private static final int PAGE_COUNT = 2;

    List<View> pages = new ArrayList<View>();
    FrameLayout page1Container;
    ImageView page1Weekend;
    ImageView page1Slogan;
    ImageView page1People;

    FrameLayout page2Container;
    ImageView page2WeekDay;
    ImageView page2Slogan;
    ImageView page2People;
    ImageView page2JustGo;

    private static final String ALPHA_PROPERTY = "alpha";
    View currentView;
    private Context context;

    /**
     * Walks one animator through a fixed list of targets, retargeting and restarting it each time
     * a run ends and then advancing step. For page 0 the runs go people, container, weekend,
     * slogan, and then step 3 hits default and the chain stops. Page 1 adds a fifth run on the
     * just-go image and stops at step 4.
     */
    private class GuideAnimationListener extends AnimatorListenerAdapter {
        private Animator animator;
        int step;
        int pageIndex = 0;

        /**
         * Registering itself here is what links the listener to the animator, so callers only
         * construct it; the 1000 ms duration applies to every run of the chain.
         */
        public GuideAnimationListener(int pageIndex, Animator animator) {
            this.pageIndex = pageIndex;
            this.animator = animator;
            step = 0;
            this.animator.setDuration(1000);
            this.animator.addListener(this);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (pageIndex == 0) {
                switch (step) {

                    case 0:
                        animator.setTarget(page1Container);
                        break;
                    case 1:
                        animator.setTarget(page1Weekend);
                        break;
                    case 2:
                        animator.setTarget(page1Slogan);
                        break;
                    default:
                        return;

                }
            } else {
                switch (step) {
                    case 0:
                        animator.setTarget(page2Container);
                        break;
                    case 1:
                        animator.setTarget(page2WeekDay);
                        break;
                    case 2:
                        animator.setTarget(page2Slogan);
                        break;
                    case 3:
                        animator.setTarget(page2JustGo);
                        break;
                    default:
                        return;
                }
            }
            // Starting inside onAnimationEnd makes this listener fire again when the new run ends,
            // which drives the next step.
            animator.start();
            step++;
        }
    }

    public GuidePageAdapter(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View page = inflater.inflate(R.layout.activity_guidepage1, null);
        page1Container = (FrameLayout) page.findViewById(R.id.mContainer);
        page1Weekend = (ImageView) page.findViewById(R.id.mMyWeekend);
        page1Slogan = (ImageView) page.findViewById(R.id.mSlogan);
        page1People = (ImageView) page.findViewById(R.id.mImagePeople);
        pages.add(page);

        page = inflater.inflate(R.layout.activity_guidepage2, null);
        page2Container = (FrameLayout) page.findViewById(R.id.mContainer2);
        page2WeekDay = (ImageView) page.findViewById(R.id.mMyWeekDay);
        page2Slogan = (ImageView) page.findViewById(R.id.mSlogan2);
        page2People = (ImageView) page.findViewById(R.id.mImagePeople2);
        page2JustGo = (ImageView) page.findViewById(R.id.mJustGo);

        pages.add(page);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position must be 0 or 1, the only indexes in pages; the same View objects are added each
        // time.
        container.addView(pages.get(position));

        Animator animator = AnimatorInflater.loadAnimator(context, R.animator.anim_guide_transition);
        animator.setTarget(page1People);
        // The listener is attached before start so the first run's end triggers step 0. Example:
        // position 1 starts on page2People, then container2, weekday, slogan2 and just-go follow
        // one second apart.
        if (position == 0) {
            new GuideAnimationListener(0, animator);
            animator.setTarget(page1People);
        } else {
            new GuideAnimationListener(1, animator);
            animator.setTarget(page2People);
        }
        animator.start();
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        container.removeView((View) object);
    }

}
