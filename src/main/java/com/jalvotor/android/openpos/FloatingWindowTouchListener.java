/*
 * Shared touch handling for the floating-window buttons. Moves drag the window through the static
 * layoutParams. A release without a drag goes to handleButtonClick with the touched view's id, so
 * one listener can serve several buttons.
 */
package com.jalvotor.android.openpos;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class FloatingWindowTouchListener implements View.OnTouchListener {
    final FloatingWindowService service;
    boolean unusedFlag;
    int downX;
    int downY;
    int startX;
    int startY;
    int moveThreshold;
    boolean moved;

    FloatingWindowTouchListener(FloatingWindowService service) {
        this.service = service;
        unusedFlag = false;
        moveThreshold = 10;
        moved = false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Log.d("FloatingWindowService", "mOnTouchListener/onTouch/action=" + event.getAction());
        switch (event.getAction()) {
            // The press records both finger and window positions so moves stay relative to the
            // start.
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                startX = FloatingWindowService.layoutParams.x;
                startY = FloatingWindowService.layoutParams.y;
                moved = false;
                break;

            case MotionEvent.ACTION_UP:
                Log.d("FloatingWindowService", "onTouch/isMove=" + moved);
                // Only releases whose moves stayed within 10 pixels on both axes count as clicks;
                // moved is reset for the next gesture either way.
                if (!moved) {
                    service.handleButtonClick(view.getId());
                }
                moved = false;
                break;

            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - downX;
                int dy = (int) event.getRawY() - downY;
                // The new position is start plus offset: a start x of 100 with the finger 30
                // pixels to the right gives x 130.
                FloatingWindowService.layoutParams.x = startX + dx;
                FloatingWindowService.layoutParams.y = startY + dy;
                // More than 10 pixels on either axis marks a drag, though the window also moves
                // for smaller offsets.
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
