package com.jalvotor.android.reconstruct.util;

/** The dp conversions under the name some callers import; DensityUtil does the work. */
public class DisplayUtils extends DensityUtil {
}
