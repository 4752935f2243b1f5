package com.jalvotor.android.data;

import android.content.Context;

import com.jalvotor.android.phone.imageloader.FileUtils;

/** The image file cache under the name BitmapCache uses. */
public class BitmapFileUtils extends FileUtils {

	public BitmapFileUtils(Context context) {
		super(context);
	}
}
