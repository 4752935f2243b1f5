/*
 * Adds, removes and polls the floating view on the handler's thread. Message 100 adds the view and
 * 101 removes it. Message 200 shows the view only while isHomeRunning is true and posts itself
 * again every second. viewAdded records whether the view is attached.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class FloatingWindowHandler extends Handler {
    final FloatingWindowService service;

    FloatingWindowHandler(FloatingWindowService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // Checking viewAdded first stops a second add or a remove of a detached view, both
                // of which WindowManager rejects with an exception.
                if (!service.viewAdded) {
                    FloatingWindowService.windowManager.addView(service.floatView, FloatingWindowService.layoutParams);
                    service.viewAdded = true;
                }
                break;
            case 101:
                if (service.viewAdded) {
                    FloatingWindowService.windowManager.removeView(service.floatView);
                    service.viewAdded = false;
                }
                break;
            case 200:
                if (service.isHomeRunning()) {
                    if (!service.viewAdded) {
                        FloatingWindowService.windowManager.addView(service.floatView, FloatingWindowService.layoutParams);
                        service.viewAdded = true;
                    }
                } else if (service.viewAdded) {
                    FloatingWindowService.windowManager.removeView(service.floatView);
                    service.viewAdded = false;
                }
                // One 200 message starts a repeating poll, because each run sends 200 again
                // through service.handler with a 1000 ms delay.
                service.handler.sendEmptyMessageDelayed(200, 1000L);
                break;
        }
    }
}
