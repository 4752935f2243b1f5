/*
 * Hides IncomeAutographWindow's tip text on every touch event and returns false, so the touch is
 * not consumed and still reaches the view.
 */
package com.jalvotor.android.openpos.autograph;

import android.view.MotionEvent;
import android.view.View;

class TouchHideListener implements View.OnTouchListener {
    final IncomeAutographWindow outer;

    TouchHideListener(IncomeAutographWindow context){
        this.outer = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        outer.confirmText.setVisibility(View.GONE);
        return false;
    }

};
