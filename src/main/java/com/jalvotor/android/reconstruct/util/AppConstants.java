package com.jalvotor.android.reconstruct.util;

import java.io.File;

/**
 * Directory names under external storage (and the cache directory) used by the app.
 */
public class AppConstants {
	public static final String appDirectory = "leshua";
	public static final String tempLogDirectory = appDirectory + File.separator + "log";
}
