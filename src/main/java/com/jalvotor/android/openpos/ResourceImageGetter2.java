/*
 * Html image getter that reads each image source as a decimal resource id. It returns the drawable
 * bounded to its intrinsic size, and non-numeric text throws NumberFormatException.
 */
package com.jalvotor.android.openpos;

import android.graphics.drawable.Drawable;
import android.text.Html;

class ResourceImageGetter2 implements Html.ImageGetter {
	final MyActivity activity;
	ResourceImageGetter2(MyActivity activity) {
		this.activity = activity;
	}

	public Drawable getDrawable(String paramString) {
		int resId = Integer.parseInt(paramString);
		Drawable d = activity.getResources().getDrawable(resId);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}
};
