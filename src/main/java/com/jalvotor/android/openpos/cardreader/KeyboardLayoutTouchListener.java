/*
 * Touch listener that, on a finger press, brings back the owner's keyboard view when it is GONE.
 */
package com.jalvotor.android.openpos.cardreader;

import android.view.MotionEvent;
import android.view.View;

import com.jalvotor.android.openpos.DeviceCallThread;

class KeyboardLayoutTouchListener implements View.OnTouchListener {
    final KeyboardLayoutWindow owner;

    KeyboardLayoutTouchListener(KeyboardLayoutWindow owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                && owner.keyboardView.getVisibility() == View.GONE) {
            // When needLayoutDownload is set, the view is not shown. Instead a loading dialog
            // appears and task 175 starts on a DeviceCallThread.
            if (owner.needLayoutDownload) {
                // 需要重新下载数据然后才能显示
                owner.mainWindowContainer.showLoadingDialog("", "正在获取键盘布局，请稍候...");
                new DeviceCallThread(owner.device, owner.mainWindowContainer.taskHandler, 175).start();
            } else {
                owner.keyboardView.setVisibility(View.VISIBLE);
            }
        }
        // Every event is consumed, including ones that change nothing.
        return true;
    }
}
