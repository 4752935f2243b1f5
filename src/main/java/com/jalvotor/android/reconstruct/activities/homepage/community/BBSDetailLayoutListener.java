/*
 * Watches layout changes on the detail screen to tell whether the soft keyboard is open, and fades
 * the mask view in or out to match.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.view.ViewTreeObserver;

import com.jalvotor.android.reconstruct.util.AppLog;

/**
 * 键盘显示和隐藏
 */
class BBSDetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BBSDetailActivity activity;
    BBSDetailLayoutListener(BBSDetailActivity _activity) {
        this.activity = _activity;
    }

    @Override
    public void onGlobalLayout() {
        int screenHeight = activity.rootLayout.getRootView().getHeight();//屏幕高度
        int rect = activity.rootLayout.getHeight();//减去底部操作栏输入法的高度
        int offsetTop =  activity.getWindow().findViewById(android.R.id.content).getTop();//减去顶部操作栏的高度
        // The root view's height minus the root layout's height is taken as the space the keyboard
        // covers.
        int keyHeight = screenHeight - rect;

        // Up to the top offset of the content area, the difference is treated as system bars, not
        // a keyboard. With a root view of 1920, a root layout of 1800 and an offset of 120, the
        // difference is 120, which counts as hidden. If the layout shrinks to 1000, the difference
        // is 920 and the mask fades in over 200 ms.
        if (keyHeight <= offsetTop) {
            //隐藏键盘
            AppLog.debug(activity.logTag, "KeyboardWillHide");//键盘隐藏
            activity.maskView.animate().alpha(0)
                    .setDuration(200).start();
        } else {
            //显示键盘
            activity.maskView.animate().alpha(1)
                    .setDuration(200).start();
            AppLog.debug(activity.logTag, "KeyboardWillShow");//键盘打开
        }
    }
}
