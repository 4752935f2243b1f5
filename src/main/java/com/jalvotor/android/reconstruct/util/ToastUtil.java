package com.jalvotor.android.reconstruct.util;

/** The toast helper under the name some callers import; DialogUtil does the work. */
public class ToastUtil extends DialogUtil {
}
