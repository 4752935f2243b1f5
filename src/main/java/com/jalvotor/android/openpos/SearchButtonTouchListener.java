/*
 * Makes the floating window's search button a drag handle. A press stores the finger and window
 * positions. Each move places the window at its start plus the finger's offset through the shared
 * static layoutParams, and a release only resets the drag flag.
 */
package com.jalvotor.android.openpos;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class SearchButtonTouchListener implements View.OnTouchListener {
    final FloatingWindowService service;
    int downX;
    int downY;
    int startX;
    int startY;
    int moveThreshold;
    boolean moved;

    SearchButtonTouchListener(FloatingWindowService service) {
        this.service = service;
        moveThreshold = 10;
        moved = false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Log.d("FloatingWindowService", "btnSearch/onTouch/action=" + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                // Keeping the window's start position makes moves relative to it rather than
                // jumping to the finger.
                startX = FloatingWindowService.layoutParams.x;
                startY = FloatingWindowService.layoutParams.y;
                moved = false;
                break;

            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // a tap without moving does nothing here
                }
                moved = false;
                break;

            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - downX;
                int dy = (int) event.getRawY() - downY;
                // For example, a window starting at (50, 200) and dragged by (-20, 35) ends at
                // (30, 235).
                FloatingWindowService.layoutParams.x = startX + dx;
                FloatingWindowService.layoutParams.y = startY + dy;
                // Above 10 pixels in dx or dy, either way, the gesture counts as a drag.
                if (Math.abs(dx) > moveThreshold || Math.abs(dy) > moveThreshold) {
                    moved = true;
                }
                // Each move goes to WindowManager at once, so the window tracks the finger during
                // the drag.
                FloatingWindowService.windowManager.updateViewLayout(service.floatView, FloatingWindowService.layoutParams);
                break;
        }

        // Returning false leaves the event to the view's own touch handling.
        return false;
    }
}
