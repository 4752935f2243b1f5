package com.jalvotor.android.reconstruct.util;

/** The same log calls under the name that reconstruct callers import. */
public class LogUtil extends com.jalvotor.android.phone.LogUtil {
}
