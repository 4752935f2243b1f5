/*
 * Lets the user drag the floating view by moving the shared static layout params with the finger;
 * onTouch always returns false, so the view's own handlers still get each event.
 */
package com.jalvotor.android.openpos;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class FloatingWindowTouchListener2 implements View.OnTouchListener {

    final FloatingWindowService service;

    FloatingWindowTouchListener2(FloatingWindowService service) {
        this.service = service;
    }

    boolean pending = false;

    int downX;

    int downY;

    int windowStartX;

    int windowStartY;

    int moveThreshold = 10;

    boolean moved = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d("FloatingWindowService", "btnShoppingCart/onTouch/action=" + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Raw coordinates are relative to the screen, so the delta stays correct while the
                // view moves under the finger.
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                windowStartX = FloatingWindowService.layoutParams.x;
                windowStartY = FloatingWindowService.layoutParams.y;
                moved = false;
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                int dx = (int) event.getRawX() - downX;
                int dy = (int) event.getRawY() - downY;

                // Example: the window starts at x=200, and the finger went down at 50 and is now
                // at 80, so dx=30 and x becomes 230.
                FloatingWindowService.layoutParams.x = windowStartX + dx;
                FloatingWindowService.layoutParams.y = windowStartY + dy;

                // A move of exactly 10 pixels on both axes is not counted as a drag; 11 pixels on
                // either axis is.
                if (Math.abs(dx) > moveThreshold || Math.abs(dy) > moveThreshold) {
                    moved = true;
                }

                FloatingWindowService.windowManager.updateViewLayout(service.floatView, FloatingWindowService.layoutParams);

            }
            break;
            case MotionEvent.ACTION_UP: {
                if (!moved) {
                }
                // The flag is cleared on up, so each gesture starts out as not moved.
                moved = false;
            }
            break;
        }
        return false;
    }

}
