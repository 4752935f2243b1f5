/*
 * Lets the floating window's expand/fold button both drag the window and toggle it. A press stores
 * the finger's screen position and the window's position from the shared static layoutParams. Each
 * move places the window at its start plus the finger's offset. A release whose moves never passed
 * the threshold counts as a tap and toggles the expanded state.
 */
package com.jalvotor.android.openpos;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class ExpandFoldTouchListener implements View.OnTouchListener {
    final FloatingWindowService service;
    boolean unusedFlag;
    int downX;
    int downY;
    int startX;
    int startY;
    int moveThreshold;
    boolean moved;

    ExpandFoldTouchListener(FloatingWindowService service) {
        this.service = service;
        unusedFlag = false;
        moveThreshold = 10;
        moved = false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Log.d("FloatingWindowService", "btnExpandFold/onTouch/action=" + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                // Keeping the window's start position makes moves relative to it, so the window
                // does not jump to the finger.
                startX = FloatingWindowService.layoutParams.x;
                startY = FloatingWindowService.layoutParams.y;
                moved = false;
                break;

            case MotionEvent.ACTION_UP:
                Log.d("FloatingWindowService", "onTouch/isMove=" + moved);
                if (!moved) {
                    service.toggleExpanded();
                    // layoutParams are applied again after the toggle, so the window manager lays
                    // out the changed view.
                    FloatingWindowService.windowManager.updateViewLayout(service.floatView, FloatingWindowService.layoutParams);
                }
                moved = false;
                break;

            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - downX;
                int dy = (int) event.getRawY() - downY;
                FloatingWindowService.layoutParams.x = startX + dx;
                FloatingWindowService.layoutParams.y = startY + dy;
                // The window follows the finger even inside the threshold. Only a move over 10
                // pixels on either axis, such as dx 4 with dy 11, marks a drag and blocks the
                // toggle; exactly 10 does not count.
                if (Math.abs(dx) > moveThreshold || Math.abs(dy) > moveThreshold) {
                    moved = true;
                }
                FloatingWindowService.windowManager.updateViewLayout(service.floatView, FloatingWindowService.layoutParams);
                break;
        }

        // Returning false leaves the event to the view's own touch handling.
        return false;
    }
}
