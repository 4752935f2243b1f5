/*
 * Gives a process-wide cached screen size, read from the first caller's display metrics.
 */
package com.jalvotor.android.reconstruct.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 用于获取设备屏幕尺寸
 */

public class ScreenUtil {

    private static Point screenSize = null;

    /**
     * 获取屏幕尺寸，x 为较短边，y 为较长边，结果会被缓存
     */
    public static Point getScreenSize(Context context) {
        // The first call fixes the result for the life of the process. Because the sides are
        // sorted, rotation does not change it: for 1920x1080 landscape metrics, x=1080 and y=1920.
        if (screenSize == null) {
            screenSize = new Point();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            if (dm.widthPixels < dm.heightPixels) {
                screenSize.x = dm.widthPixels;
                screenSize.y = dm.heightPixels;
            }else{
                screenSize.x = dm.heightPixels;
                screenSize.y = dm.widthPixels;
            }
        }
        // Callers receive the cached Point itself, so changing its fields changes what later calls
        // return.
        return screenSize;
    }

}
