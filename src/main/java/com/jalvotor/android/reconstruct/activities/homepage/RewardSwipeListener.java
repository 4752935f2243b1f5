/*
 * Calls toggleHeader on the reward-points fragment according to the vertical direction of a swipe.
 * The Y position at ACTION_DOWN is kept in startY and compared at ACTION_UP. Returning false lets
 * the view process the same touch as well.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.view.MotionEvent;
import android.view.View;

import com.jalvotor.android.reconstruct.util.AppLog;

class RewardSwipeListener implements View.OnTouchListener {

    float startY;
    final RewardPointsFragment fragment;

    RewardSwipeListener(RewardPointsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                startY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                float endY = motionEvent.getY();
                // A finger that ends lower than it started gives a negative difference and passes
                // true; any other end, including no movement, passes false. For example, down at
                // Y=100 and up at Y=300 gives -200, so true is passed.
                if(startY - endY < 0){
                    AppLog.debug(fragment.TAG, "less than 0");
                    RewardPointsFragment.toggleHeader(fragment,true);
                }else {
                    AppLog.debug(fragment.TAG,"more than 0");
                    RewardPointsFragment.toggleHeader(fragment,false);
                }
                break;

        }
        return false;
    }
}
